package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class MessageViewStyle {
   public float messageFontSize;
   public float usernameFontSize;
   public float timeLabelFontSize;
   public int messageMaxWidth;
   public float dateSeparatorFontSize;
   public boolean optionButtonEnabled;

   /**
    * Each attribute falls back to a dimension resource when it is absent. The option button stays
    * off unless it is enabled.
    */
   public MessageViewStyle(Context context, AttributeSet attrs) {
      KotlinIntrinsics.checkNotNullParameter(context, "context");
      TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.MessageView);
      this.messageFontSize = typedArray.getDimension(Styleables.MessageView_message_font_size, context.getResources().getDimension(Dimens.font_normal));
      this.usernameFontSize = typedArray.getDimension(Styleables.MessageView_username_font_size, context.getResources().getDimension(Dimens.font_small));
      this.timeLabelFontSize = typedArray.getDimension(Styleables.MessageView_time_label_font_size, context.getResources().getDimension(Dimens.font_small));
      // This uses the pixel-size form, so the width is rounded to whole pixels, unlike the float
      // font sizes.
      this.messageMaxWidth = typedArray.getDimensionPixelSize(Styleables.MessageView_message_max_width, context.getResources().getDimensionPixelSize(Dimens.width_normal));
      this.dateSeparatorFontSize = typedArray.getDimension(Styleables.MessageView_date_separator_font_size, context.getResources().getDimension(Dimens.font_small));
      this.optionButtonEnabled = typedArray.getBoolean(Styleables.MessageView_option_button_enable, false);
      // All reads must come before this, because a recycled TypedArray must not be used again.
      typedArray.recycle();
   }
}
