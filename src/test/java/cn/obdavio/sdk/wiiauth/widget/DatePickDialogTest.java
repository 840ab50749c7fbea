/*
 * Checks the date dialog's two-step range selection. The dialog is shown while SDK_INT reads 25,
 * and the picker is set to a start date and confirmed, then to an end date and confirmed again.
 * The confirm listener must fire once, after the second confirm, with both dates as yyyyMMdd
 * joined by a dash.
 */
package cn.obdavio.sdk.wiiauth.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** The ID validity range: the first confirm takes the picker's date as the start, the next as the end. */
@RunWith(RobolectricTestRunner.class)
public class DatePickDialogTest {

    @Test
    public void theSecondConfirmReportsTheEndDateJustPicked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickDialog dialog = new DatePickDialog(host);
        List<String> confirmed = new ArrayList<>();
        dialog.confirmListener = () -> confirmed.add(dialog.startDate + "-" + dialog.endDate);
        // Below API 26 the picker's scrolls don't update the dialog's dates.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 only around show(). The finally block restores it, so later code
        // sees the real value even if show throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            dialog.show();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        shadowOf(Looper.getMainLooper()).idle();
        PickTimeView picker = dialog.findViewById(R.id.pickTimeView);

        // Month 0 is January in GregorianCalendar, so this is 15 January 2020, reported as
        // 20200115.
        picker.setTimeMillis(new GregorianCalendar(2020, 0, 15, 12, 0).getTimeInMillis());
        dialog.findViewById(R.id.tv_sure).performClick();
        picker.setTimeMillis(new GregorianCalendar(2040, 0, 15, 12, 0).getTimeInMillis());
        dialog.findViewById(R.id.tv_sure).performClick();

        assertEquals(List.of("20200115-20400115"), confirmed);
    }
}
