/*
 * Stateless static helpers shared across screens: small integer formulas, RelativeLayout parameter
 * and TextView builders, string concatenation overloads, resource-string lookups and text-field
 * checks. Each call works only on its arguments. Several helpers append into a caller's
 * StringBuilder and return its toString, so the builder keeps the appended text as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Preconditions;
import com.syralio.liveEasy.club.ActivityBookingDetail;
import com.syralio.liveEasy.club.SwimmingPoolBookingDetail;
import com.syralio.liveEasy.handover.HandoverReservationDetail;
import com.syralio.widget.ClearableEditText;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for view setup, string building and text-field checks.
 */
public class UiHelper {

    // ---- Arithmetic and dimension helpers ----

    public static int sumOf(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int computeIndex(int row, int rows, int cols, int col) {
        // Adds rows to row before multiplying; e.g. row 1, rows 2, cols 4, col 3 gives (1+2)*4+3 =
        // 15, and int overflow wraps silently.
        return (row + rows) * cols + col;
    }

    public static int computeProduct(int a, int b, int c, int d) {
        // E.g. a 2, b 3, c 4, d 5 gives (6+4)*5 = 50.
        return (a * b + c) * d;
    }

    public static int computeQuotient(int a, int b, int c, int d) {
        // Integer division truncates toward zero; e.g. a 2, b 3, c 20, d 4 gives (20-6)/4 = 3, and
        // d 0 throws ArithmeticException.
        return (c - a * b) / d;
    }

    public static int computeScaled(int a, int b, int c, int d) {
        // Multiplies before dividing; e.g. a 3, b 5, c 2, d 1 gives 15/2+1 = 8, where dividing
        // first would give 7.
        return a * b / c + d;
    }

    public static void setWidthByRatio(int px, int total, int padding, TextView tv) {
        // Width is padding minus the truncated quotient px/total; e.g. px 10, total 3, padding 100
        // gives 97 pixels, and total 0 throws ArithmeticException.
        tv.setWidth(padding - (px / total));
    }

    // ---- View wiring helpers ----

    public static RelativeLayout.LayoutParams createParamsWithRule(int width, int height, int rule) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        // Adds a rule with no anchor view, such as one aligning to the parent.
        p.addRule(rule);
        return p;
    }

    public static RelativeLayout.LayoutParams createParamsWithRule(int width, int height, int rule, int subject) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        // subject is the id of the view this rule anchors to.
        p.addRule(rule, subject);
        return p;
    }

    public static RelativeLayout.LayoutParams createParamsWithTwoRules(int width, int height, int r1, int r2, int subject2) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        // The first rule has no anchor; the second anchors to subject2.
        p.addRule(r1);
        p.addRule(r2, subject2);
        return p;
    }

    public static RelativeLayout.LayoutParams setIdAndCreateParams(TextView tv, int id, int width, int height) {
        // Sets the id so other views' rules can refer to it; the returned params carry no rules.
        tv.setId(id);
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static TextView createTextViewWithSetup(Context ctx, String text, float textSize, int textColor, int style,
                                                   int gravity, int id) {
        // Gravity and id are applied after the shared setup, so they take precedence over anything
        // it set for them.
        TextView tv = LiveEasyUtil.createTextViewWithSetup(ctx, text, textSize, textColor, style);
        tv.setGravity(gravity);
        tv.setId(id);
        return tv;
    }

    public static TextView createSingleLineTextView(Context ctx, String text, float textSize, int textColor, int style,
                                                    int background, int gravity) {
        TextView tv = LiveEasyUtil.createTextViewWithSetup(ctx, text, textSize, textColor, style);
        tv.setBackgroundColor(background);
        tv.setGravity(gravity);
        // Keeps the text on one line instead of wrapping.
        tv.setSingleLine();
        return tv;
    }

    public static void addRowWithSize(int width, int height, TableLayout table, TableRow row) {
        table.addView(row, new TableLayout.LayoutParams(width, height));
    }

    public static StringBuilder addViewToLayout(RelativeLayout layout, TextView tv, RelativeLayout.LayoutParams params) {
        layout.addView(tv, params);
        // Returns a fresh empty builder, unrelated to the view just added.
        return new StringBuilder();
    }

    // ---- String building helpers ----

    public static String concat(int expectedLength, String part1, int part2) {
        // expectedLength is only the builder's initial capacity and never limits or pads the
        // result, e.g. concat(4, "id", 12) gives "id12".
        return new StringBuilder(expectedLength).append(part1).append(part2).toString();
    }

    public static String concat(int expectedLength, String part1, int part2, String part3, int part4) {
        return new StringBuilder(expectedLength).append(part1).append(part2).append(part3).append(part4).toString();
    }

    public static String concat(int expectedLength, String part1, String part2) {
        return new StringBuilder(expectedLength).append(part1).append(part2).toString();
    }

    public static String concat(int expectedLength, String part1, String part2, String part3) {
        return new StringBuilder(expectedLength).append(part1).append(part2).append(part3).toString();
    }

    public static String concat(String part1, int part2) {
        // String concatenation turns null into "null", e.g. concat(null, 5) gives "null5".
        return part1 + part2;
    }

    public static String concat(String part1, int part2, String part3) {
        return part1 + part2 + part3;
    }

    public static String concat(String part1, long part2) {
        return part1 + part2;
    }

    public static String concat(String part1, Fragment part2, String part3) {
        // The fragment is rendered through its toString.
        return part1 + part2 + part3;
    }

    public static String concat(String part1, String part2) {
        return part1 + part2;
    }

    public static String concat(String part1, String part2, String part3) {
        return part1 + part2 + part3;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        // Appends into the caller's builder, and the returned string is the builder's whole
        // content, including anything already in it.
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendRecyclerText(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.toString());
        return sb.toString();
    }

    public static String appendObject(ReportedObject target, StringBuilder sb, String a, String b) {
        sb.append(target.toString());
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendObject(ReportedState target, StringBuilder sb, String a, String b) {
        sb.append(target.toString());
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder sb) {
        // Uses the binary class name, e.g. "java.util.Map$Entry" for a nested class.
        sb.append(cls.getName());
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        // Adds the parser's description of its current position in the XML.
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        // Default-capacity builder starting with initial; null appends "null".
        return new StringBuilder().append(initial);
    }

    public static StringBuilder buildString(int expectedLength, String a, String b, String c, String d) {
        // Returns the builder itself so callers can keep appending.
        return new StringBuilder(expectedLength).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder buildString(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder buildString(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static void buildAndDiscard(int expectedLength, String a, String b) {
        new StringBuilder(expectedLength).append(a).append(b).toString();
    }

    public static void concatDiscard(String a, int b) {
        String s = a + b;
    }

    public static void concatDiscard(String a, String b) {
        String s = a + b;
    }

    // ---- Miscellaneous helpers ----

    public static int getStringLength(ActivityBookingDetail activity, int resId) {
        // Length in chars of the resolved string for the activity's current configuration; an
        // unknown id throws Resources.NotFoundException.
        return activity.getResources().getString(resId).length();
    }

    public static int getStringLength(SwimmingPoolBookingDetail activity, int resId) {
        return activity.getResources().getString(resId).length();
    }

    public static int lengthPlus(String s, int n) {
        // String.valueOf turns null into "null", so null gives 4 + n instead of throwing.
        return String.valueOf(s).length() + n;
    }

    public static void checkArgument(int expectedLength, String name, int value, boolean condition) {
        // The message is built even when condition holds; a false condition throws
        // IllegalArgumentException whose message is name followed by value, e.g. "count=" and 3
        // gives "count=3".
        Preconditions.checkArgument(condition, new StringBuilder(expectedLength).append(name).append(value).toString());
    }

    public static void hideKeyboard(Activity activity, InputMethodManager imm, int flags) {
        // Hides the soft keyboard through the window token of the window's focused view.
        imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), flags);
    }

    public static void putPair(String a, String b, SparseArray sparse, int key) {
        // Stores both strings as one Pair under key, replacing any value already there.
        sparse.put(key, new Pair(a, b));
    }

    public static void appendAndSetText(StringBuilder sb, String text, TextView tv) {
        sb.append(text);
        // The builder's whole content, earlier appends included, goes through ClassHierarchy's
        // prepare and then render before display.
        tv.setText(ClassHierarchy.render(ClassHierarchy.prepare(sb.toString())));
    }

    public static void appendDetailString(StringBuilder sb, String prefix, HandoverReservationDetail detail,
                                          int resId, String suffix) {
        sb.append(prefix);
        // Resolves resId through the detail screen's getString, placed between prefix and suffix.
        sb.append(detail.getString(resId));
        sb.append(suffix);
    }

    public static boolean appendDetailAndCheck(StringBuilder sb, String prefix, HandoverReservationDetail detail,
                                               int resId) {
        sb.append(prefix);
        sb.append(detail.getString(resId));
        // The result is only the language check and says nothing about the appended text.
        return LiveEasyUtil.isEnglish();
    }

    public static boolean appendDetailAndCheck(HandoverReservationDetail detail, int resId, StringBuilder sb) {
        sb.append(detail.getString(resId));
        return LiveEasyUtil.isEnglish();
    }

    // ---- Common text-field validation helpers ----

    public static boolean isBlank(EditText editText) {
        // Tests the field's current text as a String; Util.isBlank decides what counts as blank.
        return Util.isBlank(editText.getText().toString());
    }

    public static boolean isBlank(ClearableEditText editText) {
        return Util.isBlank(editText.getText().toString());
    }

    public static boolean isValidDigitsNumber(EditText editText) {
        return Util.isValidDigitsNumber(editText.getText().toString());
    }

    public static boolean textEquals(ClearableEditText editText, String expected) {
        // Calls equals on expected, so a null expected throws NullPointerException.
        return expected.equals(editText.getText().toString());
    }
}
