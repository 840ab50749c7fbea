/*
 * Checks that IDCardFilter's filter refuses a 17-digit identity number and accepts an 18-digit
 * one, and that action writes the sex and birth date read from that number into two TextViews,
 * even though both views are disabled.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IDCardFilterTest {

    @Test
    public void fillsSexAndBirthOfAnEighteenDigitNumberIntoDisabledViews() {
        TextView sex = new TextView(RuntimeEnvironment.getApplication());
        TextView birth = new TextView(RuntimeEnvironment.getApplication());
        sex.setEnabled(false);
        birth.setEnabled(false);
        IDCardFilter filter = new IDCardFilter(sex, birth);

        // One digit short of eighteen is refused.
        assertFalse(filter.filter("44040219900101123"));
        assertTrue(filter.filter("440402199001011234"));
        filter.action("440402199001011234");
        assertEquals("男", sex.getText().toString());
        // The birth comes from the number's date digits, written with dashes.
        assertEquals("1990-01-01", birth.getText().toString());
    }
}
