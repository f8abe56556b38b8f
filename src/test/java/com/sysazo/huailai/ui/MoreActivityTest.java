/*
 * Builds MoreActivity after writing newscount into the data1 preferences, so each screen starts
 * with a chosen unread count, and checks where its rows lead, how the news badge renders that
 * count and how 详情设置 changes the static DetailStyleInfo fields. Rows are tapped through click,
 * which returns the intent the tap started. The detail settings run through dialogs: a three-row
 * list picked by chooseSetting, then either a seek bar dialog for the text size or a colour picker
 * tapped by pickSecondSwatch.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.util.DetailStyleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The "更多" screen: its rows, the news badge and the detail settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private static MoreActivity more(int newscount) {
        // The count must be stored before the activity is built, since the badge tests expect it
        // on a fresh screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("data1", 0).edit()
                .putInt("newscount", newscount).commit();
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private static Intent click(MoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started nothing; the callers go straight to getComponent, so
        // every row used here must start an activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        MoreActivity activity = more(0);
        assertEquals(PushinfoActivity.class.getName(), click(activity, R.id.news).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), click(activity, R.id.about).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(activity, R.id.feedback).getComponent().getClassName());
        Intent recommend = click(activity, R.id.recommend);
        assertEquals(FriendActivity.class.getName(), recommend.getComponent().getClassName());
        // Recommend and share open the same screen and differ only by from: 2 and 1.
        assertEquals(2, recommend.getIntExtra("from", 0));
        Intent share = click(activity, R.id.share);
        assertEquals(FriendActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("from", 0));

        activity.findViewById(R.id.copyright).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertNotNull(shadowOf(about).getView());
    }

    @Test
    public void badgeShowsTheCountNewPast99AndHidesAtZero() {
        TextView badge = (TextView) more(42).findViewById(R.id.news_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("42", badge.getText().toString());
        badge = (TextView) more(100).findViewById(R.id.news_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 42 shows as 42 while 100 shows as new, and at 0 the badge is gone.
        assertEquals("new", badge.getText().toString());
        assertEquals(View.GONE, more(0).findViewById(R.id.news_count).getVisibility());
    }

    @Test
    public void detailSettingsStoreTextSizeTextColourAndBackground() {
        // Starting from 18 makes the move to 24 a visible change.
        DetailStyleInfo.textSize = 18;
        MoreActivity activity = more(0);

        chooseSetting(activity, 0);
        AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seek = (SeekBar) sizeDialog.findViewById(R.id.seek);
        seek.setProgress(24);
        // The label under the seek bar follows the progress as it moves.
        assertEquals("文字大小： 24", ((TextView) sizeDialog.findViewById(R.id.progressText)).getText().toString());
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved size is checked only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, DetailStyleInfo.textSize);

        chooseSetting(activity, 1);
        // Row 1 sets the text colour and row 2 the background, each to the colour of the swatch
        // tapped.
        assertEquals(pickSecondSwatch(), DetailStyleInfo.textColor);
        chooseSetting(activity, 2);
        assertEquals(pickSecondSwatch(), DetailStyleInfo.backgroudColor);
    }

    /** Opens 详情设置 and taps the row at position of the list dialog (detailset_array_more). */
    private static void chooseSetting(MoreActivity activity, int position) {
        activity.findViewById(R.id.details_set).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView listView = findList(list.getWindow().getDecorView());
        assertEquals(3, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(position, null, listView);
        // performItemClick with the rendered row stands in for a tap and reaches the list's item
        // listener.
        listView.performItemClick(row, position, position);
    }

    /**
     * Depth-first, pre-order search of the dialog's view tree for its first ListView; null when
     * there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the second swatch of the colour picker that is showing; returns its colour. */
    private static int pickSecondSwatch() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content root holds a container whose first row's second child is the swatch
        // taken.
        ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View swatch = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        swatch.performClick();
        // The colour is read from the swatch's ColorDrawable background, so the assertion compares
        // it with what the setting stored.
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }
}
