package com.cyvinia.tech.project.ui.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps of the needs job, done as a person does: the need form with its machine selection
 * screen and the address the map picker answers, then the list, a row, a dialog button.
 */
public class NeedForm {

    /** xUtils drops an @Event click that comes within 300 ms of the last one: a person's pause comes first. */
    public static void click(AppHost host, View v) {
        pause();
        v.performClick();
        // Every click settles the host right after, so callers never add their own settle after
        // click().
        host.settle();
    }

    /**
     * 350 ms clears the 300 ms window by 50 ms. An interrupt becomes an unchecked failure, so
     * callers need no throws clause.
     */
    private static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The id is looked up in host.current, so host.current must be the screen that holds the view.
     * A miss gives null and fails at performClick after the pause.
     */
    public static void click(AppHost host, int id) {
        click(host, host.current.findViewById(id));
    }

    /** Opens the form for machine type 1; the form starts the machine selection screen at once. */
    public static ActivityNewAppointment startForm(AppHost host) throws Exception {
        return (ActivityNewAppointment) host.start(new Intent(RuntimeEnvironment.getApplication(),
                ActivityNewAppointment.class).putExtra(ActivityNewAppointment.DEFAULT_TYPE, 1));
    }

    /** The machine selection screen that the form started. */
    public static Activity selection(AppHost host, ActivityNewAppointment form) throws Exception {
        // This peeks rather than takes, so the start record is still there for fillSelection to
        // consume and answer.
        return host.start(shadowOf(form).peekNextStartedActivityForResult().intent);
    }

    /** Fills the machine line (count, norm, workload, start date), confirms, and hands the result to the form. */
    public static ActivityNewAppointment fillSelection(AppHost host, ActivityNewAppointment form, Activity selection, int number) {
        // This consumes the start record that selection() only peeked. Its intent is what
        // receiveResult matches the answer to, so take it before the form starts anything else.
        ShadowActivity.IntentForResult sel = shadowOf(form).getNextStartedActivityForResult();
        View list = selection.findViewById(R.id.machine_list);
        ((TextView) list.findViewById(R.id.appointment_machine_num)).setText(String.valueOf(number));
        ((TextView) list.findViewById(R.id.appointment_machine_norm)).setText("带破碎锤");
        ((TextView) list.findViewById(R.id.appointment_estimate_work)).setText("10");
        // Plain performClick with no pause or settle: the date dialog is confirmed directly
        // through its button.
        list.findViewById(R.id.appointment_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // click(host, id) searches host.current, so it must point at the selection screen for
        // bt_confirm to be found.
        host.current = selection;
        click(host, R.id.bt_confirm);
        // The selection screen's own result code goes back with no data intent; only the code
        // reaches the form.
        shadowOf(form).receiveResult(sel.intent, shadowOf(selection).getResultCode(), null);
        // Later clicks by id must search the form again.
        host.current = form;
        return form;
    }

    /** What the map picker hands back for the address field. */
    public static void pickAddress(ActivityNewAppointment form) {
        // The address view is clicked without click(), so the pause is taken here to stay outside
        // the 300 ms window after the previous click.
        pause();
        form.findViewById(R.id.appointment_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // RESULT_OK plus these three extras, under these exact keys, is what the address field
        // reads back.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("ActivityAddressSearch.lat", 31.95).putExtra("ActivityAddressSearch.lng", 118.84)
                .putExtra("ActivityAddressSearch.address", "南京市江宁区秣周东路"));
    }

    /**
     * An empty string empties a field, so a call can also clear what an earlier call filled in.
     */
    public static void fill(Activity form, String project, String contact, String needName, String condition) {
        ((TextView) form.findViewById(R.id.appointment_project_name)).setText(project);
        ((TextView) form.findViewById(R.id.appointment_publisher_name)).setText(contact);
        ((TextView) form.findViewById(R.id.appointment_need_name)).setText(needName);
        ((TextView) form.findViewById(R.id.appointment_condition)).setText(condition);
    }

    /** Posts a need with one machine line of type 1 (`number` machines); the success dialog is left open. */
    public static ActivityNewAppointment post(AppHost host, String needName, int number) throws Exception {
        ActivityNewAppointment form = startForm(host);
        fillSelection(host, form, selection(host, form), number);
        pickAddress(form);
        fill(form, "江宁科创园二期", "周工", needName, "夜间可施工");
        click(host, R.id.appointment_submit);
        return form;
    }

    /** Posts a need, follows "前往查看" to the need list and opens the need's detail screen from its row. */
    public static Activity postAndOpenDetail(AppHost host, String needName, int number) throws Exception {
        post(host, needName, number);
        clickText(host, "前往查看");
        host.start(host.nextStarted());
        clickText(host, needName);
        return host.start(host.nextStarted());
    }

    /** On the need's detail: 去选择, the first offer's machine, 选择, and the answer handed back to the detail. */
    public static void chooseFirstOffer(AppHost host, Activity detail) throws Exception {
        clickText(host, "去选择");
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        Activity replay = host.start(opened.intent);
        all(replay, R.id.machine_jxzj).get(0).performClick();
        click(host, R.id.task_btn_choice);
        shadowOf(detail).receiveResult(opened.intent, shadowOf(replay).getResultCode(), null);
        host.current = detail;
    }

    /** Clicks the first clickable view (or its clickable parent) whose text contains `text`, in a dialog or on the screen. */
    public static void clickText(AppHost host, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = null;
        // Two passes: exact text first, dialog then screen, then containing text. A shown "发布" is
        // therefore picked over "发布成功".
        for (int exact = 1; exact >= 0 && v == null; exact--) {
            // A dialog that was dismissed is still the latest one, so it is searched only while it
            // is showing.
            if (dialog != null && dialog.isShowing()) {
                v = find(dialog.getWindow().getDecorView(), text, exact == 1);
            }
            if (v == null) {
                v = find(host.current.getWindow().getDecorView(), text, exact == 1);
            }
        }
        // Climbs to the first ancestor that has a click listener. A CompoundButton stops the climb
        // even without one. Running out of parents gives null.
        while (v != null && !v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to click with text " + text);
        }
        click(host, v);
    }

    private static View find(View view, String text, boolean exact) {
        // isShown is false if any ancestor is hidden, so a whole hidden subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        // Views that are not TextViews never match themselves, but their children are searched.
        // The search is depth first, and the first match in child order wins.
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown view with this id under root, in screen order. */
    public static List<View> all(View root, int id, List<View> into) {
        // Matches nested inside a match are collected too, in pre-order, so index 0 is the
        // topmost, earliest one.
        if (root.getId() == id && root.isShown()) {
            into.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, into);
            }
        }
        return into;
    }

    public static List<View> all(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id, new ArrayList<View>());
    }
}
