/*
 * Builds the account page: onCreateView inflates the layout into RootView_, fills in the serial
 * number and balance from UserContext, and wires up the recharge field, the recharge button and
 * the change-password button. A recharge sends the code through a RechargeTask and shows its
 * integer result as a toast. A password change is checked against the stored locked password and
 * replaces it only on a match. The plan list gets its header here but gets its rows only when
 * populatePlansFrom is called later.
 */
package biz.altefen.iptvCore.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.PlanListViewAdapter;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Plan;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.tasks.RechargeTask;

import java.text.NumberFormat;
import java.util.List;

/**
 * Shows the user's serial number, balance and plans, and handles recharge codes and password
 * changes. Every lookup goes through RootView_, so all methods here expect onCreateView to have run
 * first.
 */
public class UserInfoFragment extends Fragment {
	/**
	 * Result codes that RechargeTask hands to onPostExecute; both this value and
	 * ERROR_ALREADY_USED0 below produce the same "already used" message.
	 */
	public static final int ERROR_ALREADY_USED = -2;
	public static final int ERROR_ALREADY_USED0 = 0;
	public static final int ERROR_INVALID_CODE = -3;
	public static final int ERROR_NETWORK = -11;
	public static final int ERROR_NOT_EXISTS = -1;
	public static final int SUCCESS = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView_ = inflater.inflate(R.layout.fragment_userinfo, container, false);
		
		final ListView lPlanView = (ListView) RootView_.findViewById(R.id.userinfo_plans);
		if (lPlanView != null) {
			// The header goes in before populatePlansFrom sets an adapter, since older Android
			// versions refuse headers added after the adapter; it also takes list position 0,
			// which shifts every plan row down by one.
			lPlanView.addHeaderView(inflater.inflate(R.layout.fragment_userinfo_planheader, lPlanView, false));
		}
		
		updateSn();
				
		updateUserBalance();

		prepareRechargeButton();
		
		prepareRechargeCodeEdit();
		
		prepareChangePasswordButton();
		
		return RootView_;
	}
	
	protected void prepareRechargeCodeEdit() {
		final EditText lRechargeCode = (EditText) RootView_.findViewById(R.id.userinfo_recharge_code);
		if (lRechargeCode != null) {
			// The field carries its hint as real text: leaving it empty puts the
			// recharge_code_here string back, and focusing it while it still holds that string
			// clears it, so the user types into an empty field; any other text is left as it is.
			lRechargeCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					String lDefaultHint = getString(R.string.recharge_code_here);
					String lText = lRechargeCode.getText().toString();
					
					if (!hasFocus) {
						if (lText.isEmpty()) {
							lRechargeCode.setText(lDefaultHint);
						}
					} else {
						if (lText.equals(lDefaultHint)) {
							lRechargeCode.setText("");
						}
					}
				}
			});
		}
	}
	
	protected void prepareChangePasswordButton() {
		final Button lButton = (Button) RootView_.findViewById(R.id.change_password_button);
		if (lButton != null) {
			lButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					processChangePassword();
				}
			});
		}
	}
	
	public void processChangePassword() {
		final View lView = LayoutInflater.from(getActivity()).inflate(R.layout.change_password_dialog, null);
		final EditText lOldPassword = (EditText) lView.findViewById(R.id.change_password_old);
		final EditText lNewPassword = (EditText) lView.findViewById(R.id.change_password_new);
		
		if (lOldPassword != null && lNewPassword != null) {
			AlertDialog.Builder lDlg = new AlertDialog.Builder(getActivity());
			lDlg.setView(lView);
			
			lDlg.setCancelable(true)
				.setTitle("Change password")
				.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				})
				.setPositiveButton(R.string.apply_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						final String lOld = lOldPassword.getText().toString();
						// The typed old password must equal the value stored under
						// Config.SharedStorageLockedPassword; on a mismatch the stored value stays
						// unchanged.
						if (!lOld.equals(iptvStreamerApplication.shared(Config.SharedStorageLockedPassword))) {
							Toast.makeText(UserInfoFragment.this.getActivity(), "Password not changed.", Toast.LENGTH_LONG).show();
						} else {
							final String lNew = lNewPassword.getText().toString();
							// The two-argument call stores the new text under the same key, so the
							// next change must supply this value as the old password.
							iptvStreamerApplication.shared(Config.SharedStorageLockedPassword, lNew);
							Toast.makeText(UserInfoFragment.this.getActivity(), "Password has been changed.", Toast.LENGTH_LONG).show();
						}
					}
				})
				.show()
			;
		}
	}
	 
	protected void prepareRechargeButton() {
		final Button lRechargeButton = (Button) RootView_.findViewById(R.id.recharge_button); 
		if (lRechargeButton != null) {
			lRechargeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					processRechargeCode();
				}
			});
		}
	}
	
	public void processRechargeCode(final String code) {
		final RechargeTask lTask = new RechargeTask() {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				String lMessage = "";
				// Checked first because the switch below unboxes result, which would throw on
				// null.
				if (result == null) {
					lMessage = "Code or system error.";
				} else {
					switch (result) {
						case ERROR_NETWORK : lMessage = "Network error."; break;
						case ERROR_ALREADY_USED : case ERROR_ALREADY_USED0 : lMessage = "Already used code."; break;
						case ERROR_INVALID_CODE : lMessage = "Invalid code."; break;
						case ERROR_NOT_EXISTS : lMessage = "Code not exists."; break;
						case SUCCESS : lMessage = "Success."; break;
					}
				}
				// The application's context, since the user may have left the page meanwhile.
				Toast.makeText(RootView_.getContext().getApplicationContext(), lMessage, Toast.LENGTH_LONG).show();
			}
		};
		
		lTask.execute(code);
	}
	
	public void processRechargeCode() {
		final EditText lRechargeCode = (EditText) RootView_.findViewById(R.id.userinfo_recharge_code);
		if (lRechargeCode != null) {
			final String lCode = lRechargeCode.getText().toString();
			// An empty field, or one that shows the hint again, sends no request.
			if (!lCode.isEmpty() && !lCode.equals(getString(R.string.recharge_code_here))) {
				processRechargeCode(lCode);
			}
		}
	}
	
	public void populatePlansFrom(List<Plan> plans) {
		final ListView lView = (ListView)RootView_.findViewById(R.id.userinfo_plans);
		if (lView != null) {
			// Each call installs a fresh adapter in place of any earlier one; the header added in
			// onCreateView stays above the new rows.
			lView.setAdapter(new PlanListViewAdapter(getActivity(), plans, lView));
		}
	}
	
	public void updateSn() {
		final TextView lSn = (TextView) RootView_.findViewById(R.id.userinfo_sno);
		if (lSn != null) {
			// The label and the serial number are joined with no separator, so any spacing has to
			// come from the user_sn string.
			lSn.setText(getString(R.string.user_sn) + UserContext.get().userSn());
		}
	}
	
	public void updateUserBalance() {
		final TextView lView = (TextView) RootView_.findViewById(R.id.userinfo_balance);
		if (lView != null) {
			// Formatted with the device's default locale, so a balance of 12.5 shows as "$12.50"
			// under a US locale, and with that locale's symbol and separators elsewhere.
			lView.setText(
				getString(R.string.user_balance) + NumberFormat.getCurrencyInstance().format(UserContext.get().user().balance())
			);
		}
	}
	
	
	/**
	 * Null until onCreateView runs; a finished recharge task still reads it for a context after
	 * the user may have left the page.
	 */
	View RootView_;	
}
