/*
 * Turns every Button found anywhere under a container, at any depth of nesting, into a key. attach
 * walks the view tree once, and each click sends the button's tag string to the current
 * OnKeyListener, with "#BS" and "#ENTER" replaced by KEYCODE_BACKSPACE and KEYCODE_ENTER. The
 * listener is looked up at click time, so it may be set before or after attach, and clicks made
 * while none is set are dropped.
 */
package biz.altefen.iptvCore.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class VirtualKeyboard {
	public static final String KEYCODE_BACKSPACE = "\b";
	public static final String KEYCODE_ENTER = "\u0013";
	
	public interface OnKeyListener {
		public void onKey(String code);
	}
	
	ViewGroup Container_ = null;
	OnKeyListener OnKeyListener_ = null;
	
	VirtualKeyboard(ViewGroup container) {
		Container_ = container;
	}
	
	protected void initialize(ViewGroup container) {
		for(int i = 0; i < container.getChildCount(); i++) {
			final View lChild = container.getChildAt(i);
			if (lChild instanceof Button) {
				final Button lButton = (Button) lChild;
				lButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (hasKeyListener()) {
							// Every button needs a tag, since a button without one throws here
							// when clicked.
							getOnKeyListener().onKey(SpecialKeysMapper(view.getTag().toString()));
						}
					}
				});
				lButton.setFocusable(true);
			} else if (lChild instanceof ViewGroup) {
				initialize((ViewGroup) lChild);
			}
		}
	}
	
	protected String SpecialKeysMapper(String source) {
		if (source.compareTo("#BS") == 0) source = KEYCODE_BACKSPACE;
		else if (source.compareTo("#ENTER") == 0) source = KEYCODE_ENTER;
		
		return source;
	}
	
	public void attach() {
		initialize(Container_);
	}
	
	public OnKeyListener getOnKeyListener() { return OnKeyListener_; }
	public void setOnKeyListener(OnKeyListener listener) { OnKeyListener_ = listener; }
	public boolean hasKeyListener() { return OnKeyListener_ != null; }
}
