/*
 * Exercises the base fragment's title bar inside a real support activity, and the two toast
 * helpers. The first test adds a minimal fragment, sets a title and a right button, clicks them,
 * and then clicks the back area, which must finish the activity. The second test reads the text
 * view of the logo toast and the text of the last toast shown.
 */
package com.zenlanor.security.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.security.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import info.rd8505e3.l0c2f9e.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The smallest concrete fragment: it only supplies the title bar layout and turns down back
     * presses by returning false.
     */
    public static class TitledFragment extends BaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.title_bar;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }

    @Test
    public void theTitleBarShowsItsTitleGoesBackAndShowsTheRightButton() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TitledFragment fragment = new TitledFragment();
        // executePendingTransactions runs the add at once, so the fragment's view exists before
        // findViewById is called on it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.checkActivityIsLive());

        fragment.showTitle("Junk files");
        assertEquals("Junk files", ((TextView) fragment.findViewById(R.id.titleTextView)).getText().toString());
        View right = fragment.findViewById(R.id.title_right_btn);
        // The right button starts hidden; only showRightButton makes it visible, with the given
        // text and listener.
        assertEquals(View.GONE, right.getVisibility());
        final boolean[] clicked = new boolean[1];
        // A one-element array lets the anonymous listener record the click in a value the test can
        // read.
        fragment.showRightButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(activity.getString(android.R.string.ok), ((TextView) right).getText().toString());
        right.performClick();
        assertTrue(clicked[0]);

        // showBackButton wires the left area so that a click finishes the host activity, after
        // which checkActivityIsLive reports false.
        fragment.showBackButton();
        fragment.findViewById(R.id.ll_title_left).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(fragment.checkActivityIsLive());
    }

    @Test
    public void toastsShowTheirTextAndTheLogoToastReadsItAsHtml() {
        Toast toast = ToastUtil.makeTextWithLogo(RuntimeEnvironment.getApplication(), "<b>12 MB</b> cleaned",
                Toast.LENGTH_LONG);
        // The bold tags are parsed rather than shown: the plain text drops them, and exactly one
        // StyleSpan covers the bold part.
        CharSequence text = ((TextView) toast.getView().findViewById(R.id.tv_main)).getText();
        assertEquals("12 MB cleaned", text.toString());
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        ToastUtil.show(RuntimeEnvironment.getApplication(), "done");
        // ShadowToast keeps the text of the last toast shown, so the plain helper can be checked
        // without reaching into its view.
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }
}
