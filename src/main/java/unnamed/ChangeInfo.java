/*
 * Pairs an int flags value with a Size, and gives each instance its own ImageScaleCalculator as
 * the preview scaling strategy.
 */
package unnamed;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public class ChangeInfo {
  public Size holder;
  public int flags;
  public PreviewScalingStrategy itemAnimator;

  public ChangeInfo(int flags, Size holder) {
    itemAnimator = new ImageScaleCalculator();

    this.flags = flags;
    this.holder = holder;
  }
}
