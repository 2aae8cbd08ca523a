/*
 * Reads the MessageView styleable attributes from a layout's AttributeSet into plain fields once,
 * at construction. A message view can then use the font sizes, maximum width and option button
 * switch without the TypedArray.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.syralio.liveEasy.R;

import kotlin.jvm.internal.Intrinsics;

public final class MessageViewStyle {
   public float messageFontSize;
   public float usernameFontSize;
   public float timeLabelFontSize;
   public int messageMaxWidth;
   public float dateSeparatorFontSize;
   public boolean optionButtonEnabled;

   public MessageViewStyle(Context context, AttributeSet attrs) {
      Intrinsics.checkNotNullParameter(context, "context");
      // attrs may be null, in which case every value below takes its default.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageView);
      // Each size falls back to a dimen resource when the attribute is absent; getDimension
      // returns pixels as a float, already scaled for density.
      this.messageFontSize = typedArray.getDimension(R.styleable.MessageView_message_font_size, context.getResources().getDimension(R.dimen.font_normal));
      this.usernameFontSize = typedArray.getDimension(R.styleable.MessageView_username_font_size, context.getResources().getDimension(R.dimen.font_small));
      this.timeLabelFontSize = typedArray.getDimension(R.styleable.MessageView_time_label_font_size, context.getResources().getDimension(R.dimen.font_small));
      // getDimensionPixelSize rounds the width to whole pixels as an int.
      this.messageMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MessageView_message_max_width, context.getResources().getDimensionPixelSize(R.dimen.width_normal));
      this.dateSeparatorFontSize = typedArray.getDimension(R.styleable.MessageView_date_separator_font_size, context.getResources().getDimension(R.dimen.font_small));
      // The option button is off unless the attribute turns it on.
      this.optionButtonEnabled = typedArray.getBoolean(R.styleable.MessageView_option_button_enable, false);
      // Must come after the last read: the array goes back to the system for reuse and cannot be
      // read afterwards.
      typedArray.recycle();
   }
}
