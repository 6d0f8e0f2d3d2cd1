/*
 * Static cache of compare-preview images that loadImages fills from the GUI image provider, all
 * from one resource folder. Each getter returns null until loadImages has run.
 */
package nortania;

import com.miratra.app.gui.GuiUtils;
import org.eclipse.swt.graphics.Image;

/**
 * <p/>
 * Contains images for compare preview.
 */
public class PreviewImages {
  private static Image failureImage;

  private static Image nextImage;
  private static Image previousImage;

  private static Image refreshImage;
  private static Image undoImage;

  /**
   * Must run before ComparePreviewBase's toolbar helpers read the previous and next images.
   */
  public static void loadImages() {
    failureImage = loadImage("failure");

    nextImage = loadImage("small-diff-next");
    previousImage = loadImage("small-diff-previous");

    refreshImage = loadImage("small-refresh");
    undoImage = loadImage("small-undo");
  }

  public static Image getFailureImage() {
    return failureImage;
  }

  public static Image getPreviousImage() {
    return previousImage;
  }

  public static Image getNextImage() {
    return nextImage;
  }
  
  private static Image loadImage(String name) {
    return GuiUtils.getImageProvider().getImage("/images/comparepreview/" + name);
  }
}
