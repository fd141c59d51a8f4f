/*
 * Draws a view with its own alpha, rotation, scale and translation by attaching a zero-length,
 * fill-after Animation whose transformation is rebuilt from public fields on every frame.
 * getOrCreate keeps one instance per view in a weak map. A value changes in three steps:
 * saveBounds, then the field, then invalidateView, so the parent redraws the union of the old and
 * new screen areas. computeMatrix serves both drawing (applyTransformation) and bounds calculation
 * (computeBounds), so the painted area and the invalidated area follow the same transform.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A class responsible for managing the alpha, scale, rotation, and translation of
 * a {@link View}.
 */
public final class ViewTransformAnimation extends Animation {

  /**
   * Determines if this sdk version is earlier than 11.
   */
  public static final boolean legacy = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

  /**
   * Weak map to contain the animators meant for each view
   */
  public static final WeakHashMap<View, ViewTransformAnimation> animators =
          new WeakHashMap<View, ViewTransformAnimation>();

  /**
   * Gets or creates an animator for the given view.

   * @return The animator for this view.
   */
  public static ViewTransformAnimation getOrCreate(View view) {
    // Only the view's current animation counts: if another animation replaced it, a fresh instance
    // takes over and starts again from defaults (alpha 1, scale 1, no rotation or translation).
    ViewTransformAnimation animator = animators.get(view);
    if (animator == null || animator != view.getAnimation()) {
      animator = new ViewTransformAnimation(view);
      // The map value reaches the view only through viewRef, so the weak key can still be cleared
      // once the view is otherwise unreachable.
      animators.put(view, animator);
    }
    return animator;
  }

  /**
   * A WeakReference to the View this Animator uses.
   */
  public final WeakReference<View> viewRef;

  /**
   * The camera instance used to compute a projection matrix.
   */
  public final Camera camera = new Camera();
  /**
   * The current alpha value.
   */
  public float alpha = 1f;
  /**
   * The value by which the X-coordinate of the component is multiplied when it is rendered.
   */
  public float scaleX = 1.0f;
  /**
   * The value by which the Y-coordinate of the component is multiplied when it is rendered.
   */
  public float scaleY = 1.0f;

  /**
   * The horizontal location of the pivot point around which the view is 
   * rotated and scaled. Used only when pivotSet is true; otherwise width/2 is used.
   */
  public float pivotX;
  /**
   * The vertical location of the pivot point around which the view is 
   * rotated and scaled. Used only when pivotSet is true; otherwise height/2 is used.
   */
  public float pivotY;

  /**
   * Whether pivotX and pivotY are set. Otherwise, these point to the center of the view.
   */
  public boolean pivotSet;

  /**
   * This value is added to the translation of this component when it is rendered.
   */
  public float translationX;
  /**
   * This value is added to the translation of this component when it is rendered.
   */
  public float translationY;

  /**
   * The degrees that the view is rotated around the pivot point.
   */
  public float rotationX;
  /**
   * The degrees that the view is rotated around the pivot point.
   */
  public float rotationY;
  /**
   * The degrees that the view is rotated around the pivot point.
   */
  public float rotationZ;

  /**
   * The bounds of the view before the last change, kept so that the old area
   * can be invalidated together with the new one.
   */
  public final RectF previousBounds = new RectF();
  /**
   * Caches the computed bounds. We'll reuse this rectangle for every invalidation call.
   */
  public final RectF currentBounds = new RectF();

  /**
   * Temporary matrix used to compute the bounds of the View given the animation properties
   */
  public final Matrix matrix = new Matrix();

  /**
   * Creates ViewTransformAnimator for this {@link View}.
   * @param view The view to animate
   */
  public ViewTransformAnimation(View view) {
    // With zero duration and fill-after, the animation ends at once but its transformation stays
    // applied, so whatever the fields hold keeps being drawn.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    // Held weakly so the animator never keeps the view alive; each method re-reads it and skips
    // its work once it is gone.
    viewRef = new WeakReference<View>(view);
  }

  /**
   * @return The translation along the x axis, as setTranslationX stores it.
   * If the view is no longer referenced, this will return 0
   */
  public float getTranslationX() {
    // Reports 0 once the view has been collected, even if the field still holds another value.
    View view = viewRef.get();
    if (view == null) {
      return 0;
    } else {
      return this.translationX;
    }
  }

  /**
   * Sets the translation value along the x axis.
   *
   * @param translationX The translation along the x axis to set.
   */
  public void setTranslationX(float translationX) {
    // Equal values return early, skipping bounds work and the redraw. Otherwise the old bounds
    // must be saved before the field changes, because invalidateView unions them with the newly
    // computed bounds.
    if (this.translationX != translationX) {
      saveBounds();
      this.translationX = translationX;
      invalidateView();
    }
  }

  /**
   * @return The translation along the y axis, as setTranslationY stores it.
   * If the view is no longer referenced, this will return 0.
   */
  public float getTranslationY() {
    View view = viewRef.get();
    if (view == null) {
      return 0;
    } else {
      return this.translationY;
    }
  }

  /**
   * Sets the translation value along the y axis.
   *
   * @param translationY The translation along the y axis to set.
   */
  public void setTranslationY(float translationY) {
    if (this.translationY != translationY) {
      saveBounds();
      this.translationY = translationY;
      invalidateView();
    }
  }

  /**
   * Computes the matrix for the view.
   */
  public final void computeMatrix(Matrix matrix, View view) {
    // Compute the pivot point.
    float viewWidth = view.getWidth();
    float viewHeight = view.getHeight();
    // Without an explicit pivot the centre is used, e.g. a 100 by 60 view pivots at (50, 30).
    float px = pivotSet ? pivotX : viewWidth / 2;
    float py = pivotSet ? pivotY : viewHeight / 2;
    float rotationX = this.rotationX;
    float rotationY = this.rotationY;
    float rotationZ = this.rotationZ;
    if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
      Camera camera = this.camera;
      // save and restore leave the shared camera unrotated for the next call; getMatrix overwrites
      // the target matrix instead of combining with it.
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(rotationY);
      camera.rotateZ(-rotationZ);
      camera.getMatrix(matrix);
      camera.restore();
      // We must perform the pivot by pre-translating first, then rotating, then post-translating.
      matrix.preTranslate(-px, -py);
      matrix.postTranslate(px, py);
    }
    
    // Scaling
    final float scaleX = this.scaleX;
    final float scaleY = this.scaleY;
    if (scaleX != 1 || scaleY != 1) {
      matrix.postScale(scaleX, scaleY);
      // Keeps the pivot fixed under scaling. Example: width 100, pivot 50, scaleX 2 gives dx =
      // -(50/100) * (200 - 100) = -50; postScale moved x = 50 to 100, and -50 brings it back to
      // 50.
      float dx = (px / viewWidth);
      float dy = (py / viewHeight);
      dx = -dx * (scaleX * viewWidth - viewWidth);
      dy = -dy * (scaleY * viewHeight - viewHeight);
      matrix.postTranslate(dx, dy);
    }

    // Translation
    matrix.postTranslate(translationX, translationY);
  }

  /**
   * Computes the bounds of the view.
   * @param bounds A rectangle that will be set to the view's bounds.
   */
  public final void computeBounds(RectF bounds, View view) {
    // The matrix is reset first because, without rotation, computeMatrix only post-multiplies onto
    // what it already holds.
    bounds.set(0, 0, view.getWidth(), view.getHeight());
    // Compute a matrix for the view.
    Matrix matrix = this.matrix;
    matrix.reset();
    computeMatrix(matrix, view);
 
    // Compute a rect that the view encompasses
    matrix.mapRect(bounds);
    // Shifts into the parent's coordinate space, which the parent's invalidate call expects.
    bounds.offset(view.getLeft(), view.getTop());
    
    // Ensure that left is set smaller than right.
    float temp;
    if (bounds.right < bounds.left) {
      temp = bounds.right;
      bounds.right = bounds.left;
      bounds.left = temp;  
    }
    
    // Ensure that top is set smaller than bottom.
    if (bounds.bottom < bounds.top) {
      temp = bounds.bottom;
      bounds.bottom = bounds.top;
      bounds.top = temp;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    // interpolatedTime is not used: every frame is built from the current fields. If the view is
    // gone, the transformation is left as it is.
    View view = viewRef.get();
    if (view != null) {
      t.setAlpha(this.alpha);
      computeMatrix(t.getMatrix(), view);
    }
  }
  
  /**
   * Invalidates the current bounds of the view
   */
  public final void invalidateView() {
    View view = viewRef.get();
    if (view != null) { 
      ViewParent parent = view.getParent();
      if (parent != null) {
        RectF currentBounds = this.currentBounds;
        computeBounds(currentBounds, view);
        // Covers where the view was and where it is now, so the old image is erased; RectF.union
        // ignores previousBounds while it is still empty. Edges round outward, e.g. left 10.4
        // becomes 10 and right 20.2 becomes 21.
        currentBounds.union(previousBounds);
        ((View) parent).invalidate((int) Math.floor(currentBounds.left), 
            (int) Math.floor(currentBounds.top), 
            (int) Math.ceil(currentBounds.right), 
            (int) Math.ceil(currentBounds.bottom));
      }
    }
  }
  
  /**
   * Saves the current bounds of the view so that the old area can be invalidated later.
   */
  public final void saveBounds() {
    View view = viewRef.get();
    if (view != null) {
      // Must run before a field changes, or previousBounds would hold the new position instead of
      // the old one.
      computeBounds(previousBounds, view);
    }
  }
}
