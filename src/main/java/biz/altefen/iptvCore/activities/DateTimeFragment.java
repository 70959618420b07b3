/*
 * Edits a date and time as six separate text fields and converts between them and a Calendar. The
 * setDateTime overloads narrow down from epoch millis to a Calendar to six ints, which setDate and
 * setTime write as text; getDateTime parses the fields back into a Calendar. The last stamp is
 * kept so the fields can be filled with it when the view is created.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.altefen.iptvCore.R;

import java.util.Calendar;

public class DateTimeFragment extends Fragment {

    /**
     * Each field stays null until onCreateView runs; the setters and getDateTime skip null fields,
     * so earlier calls change no text, while stamp still records the value for onCreateView to
     * write.
     */
    EditText Year_;
    EditText Month_;
    EditText Day_;

    EditText Hour_;
    EditText Minute_;
    EditText Second_;

    /**
     * Defaults to the moment the fragment is created, so the fields open on the current date and
     * time.
     */
    long stamp = Calendar.getInstance().getTimeInMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_datetime, container, false);

        Year_ = (EditText)lView.findViewById(R.id.datetime_year);
        Month_ = (EditText)lView.findViewById(R.id.datetime_month);
        Day_ = (EditText)lView.findViewById(R.id.datetime_day);

        Hour_ = (EditText)lView.findViewById(R.id.datetime_hour);
        Minute_ = (EditText)lView.findViewById(R.id.datetime_minute);
        Second_ = (EditText)lView.findViewById(R.id.datetime_second);

        setDateTime(stamp);

        return lView;
    }

    public void setDateTime(long millis) {
        Calendar lCalendar = Calendar.getInstance();
        lCalendar.setTimeInMillis(millis);
        setDateTime(lCalendar);
    }

    public void setDateTime(Calendar calendar) {
        stamp = calendar.getTimeInMillis();
        // Month is shown 1-based; getDateTime() converts it back.
        setDateTime(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),

                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
    }

    /**
     * Starts from the current time and overwrites only the six shown fields, so milliseconds and
     * any field absent from the layout keep current-time values. Integer.parseInt throws
     * NumberFormatException if a field holds empty or non-numeric text. The month goes back to
     * 0-based: text "03" becomes Calendar.MONTH 2, which is March.
     */
    public Calendar getDateTime()  {
        Calendar lResult = Calendar.getInstance();
        if(Year_ != null) {
            lResult.set(Calendar.YEAR, Integer.parseInt(Year_.getText().toString()));
        }
        if(Month_ != null) {
            lResult.set(Calendar.MONTH, Integer.parseInt(Month_.getText().toString()) - 1);
        }
        if(Day_ != null) {
            lResult.set(Calendar.DAY_OF_MONTH, Integer.parseInt(Day_.getText().toString()));
        }

        if(Hour_ != null) {
            lResult.set(Calendar.HOUR_OF_DAY, Integer.parseInt(Hour_.getText().toString()));
        }
        if(Minute_ != null) {
            lResult.set(Calendar.MINUTE, Integer.parseInt(Minute_.getText().toString()));
        }
        if(Second_ != null) {
            lResult.set(Calendar.SECOND, Integer.parseInt(Second_.getText().toString()));
        }

        return lResult;
    }

    /**
     * Expects a 1-based month, as setDateTime(Calendar) passes it.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        setDate(year, month, day);
        setTime(hour, minute, second);
    }

    /**
     * The year is written unpadded; month and day are padded to two digits, so month 3 and day 5
     * show as "03" and "05".
     */
    public void setDate(int year, int month, int day) {
        if(Year_ != null) {
            Year_.setText(String.format("%d", year));
        }
        if(Month_ != null) {
            Month_.setText(String.format("%02d", month));
        }
        if(Day_ != null) {
            Day_.setText(String.format("%02d", day));
        }
    }

    /**
     * All three are padded to two digits, so 9:05:00 shows as "09", "05" and "00".
     */
    public void setTime(int hour, int minute, int second) {
        if(Hour_ != null) {
            Hour_.setText(String.format("%02d", hour));
        }
        if(Minute_ != null) {
            Minute_.setText(String.format("%02d", minute));
        }
        if(Second_ != null) {
            Second_.setText(String.format("%02d", second));
        }
    }
}
