/*
 * Tracks one selected ViewHolder being dragged or swiped, and draws it as a RecyclerView item
 * decoration that adds no spacing. When the selection changes, it builds a RecoverAnimation that
 * carries the released view from its current offset toward a target. It then posts a swipe
 * dispatch that waits until other animations settle. The selected holder, its flags, the touch
 * start and the dx/dy deltas are shared between select, the draw callbacks and getSelectedDxDy.
 * Detaching the selected child clears the selection through select(null, 0).
 */
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;

import java.util.List;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    private long dragScrollStartTime;
    float dx;
    float dy;
    int selectedFlags;
    private float[] tmpPosition;
    List<View> pendingCleanup;
    private int actionState;
    List<RecoverAnimation> recoverAnimations;
    private float selectedStartX;
    private float selectedStartY;
    VelocityTracker velocityTracker;
    private String accessibilityMessage;
    RecyclerView recyclerView;
    private RecyclerView.x_2 itemTouchListener;
    RecyclerView.ViewHolder selected;
    View overdrawChild;
    int overdrawChildPosition;

    /**
     * Writes the view's offset from its laid-out spot into outPosition, x then y. On an axis the
     * flags allow, the offset comes from the touch start plus the delta minus the current left or
     * top; for example, start 100, dx 30 and left 100 give 30. Otherwise the view's existing
     * translation is kept. calledBy is used only in the log.
     */
    private void getSelectedDxDy(float[] outPosition, int calledBy) {
        // horizontal movement flags
        if ((selectedFlags & 0xc) != 0) {
            outPosition[0] = selectedStartX + dx - selected.itemView.getLeft();
            Log.i("ItemTouchHelper", "getSelectedDxDy: #1 calledBy = " + calledBy + " outPosition[0] = " + outPosition[0] + ", mSelectedStartX = " + selectedStartX + ", mDx = " + dx + ", mSelected.itemView.getLeft() = " + selected.itemView.getLeft());
        } else {
            outPosition[0] = selected.itemView.getTranslationX();
            Log.i("ItemTouchHelper", "getSelectedDxDy: #2 calledBy = " + calledBy + " outPosition[0] = " + selected.itemView.getTranslationX());
        }
        // vertical movement flags
        if ((selectedFlags & 3) != 0) {
            outPosition[1] = selectedStartY + dy - selected.itemView.getTop();
        } else {
            outPosition[1] = selected.itemView.getTranslationY();
        }
    }

    /**
     * Recycles the tracker back to its pool and nulls the field, so a recycled tracker is never
     * reused and a second call does nothing.
     */
    private void releaseVelocityTracker() {
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * The overdraw reference is dropped first so the drawing-order callback never outlives the
     * detached view. A detached selected item ends the selection. Any other item only loses its
     * recover animation, which is not marked as overridden.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        removeChildDrawingOrderCallbackIfNecessary(view);
        RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
        if (childViewHolder == null) {
            return;
        }
        RecyclerView.ViewHolder curr = selected;
        if (curr != null && childViewHolder == curr) {
            select(null, 0);
        } else {
            endRecoverAnimation(childViewHolder, false);
            if (pendingCleanup.remove(childViewHolder.itemView)) {
                throw null;
            }
        }
    }

    /**
     * Walks backwards so that removing by index is safe, and drops only the last matching
     * animation. The flag is OR-ed, so an animation already marked overridden stays marked. Only
     * animations that have not ended are cancelled.
     */
    void endRecoverAnimation(RecyclerView.ViewHolder viewHolder, boolean overridden) {
        for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
            RecoverAnimation recoverAnimation = recoverAnimations.get(i);
            if (recoverAnimation.viewHolder == viewHolder) {
                recoverAnimation.overridden |= overridden;
                if (!recoverAnimation.ended) {
                    recoverAnimation.cancel();
                }
                recoverAnimations.remove(i);
                return;
            }
        }
    }

    /**
     * True while any recover animation has not reached its end. postDispatchSwipe uses this to
     * hold off until all of them finish.
     */
    boolean hasRunningRecoverAnimation() {
        int size = recoverAnimations.size();
        for (int i = 0; i < size; i++) {
            if (!recoverAnimations.get(i).ended) {
                return true;
            }
        }
        return false;
    }

    private int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
        if (actionState != 2) {
            throw null;
        }
        return 0;
    }

    /**
     * Acts only when the view is the current overdraw child, so calls for other views leave the
     * drawing order alone.
     */
    void removeChildDrawingOrderCallbackIfNecessary(View view) {
        if (view == overdrawChild) {
            overdrawChild = null;
            if (itemTouchListener != null) {
                recyclerView.setChildDrawingOrderCallback(null);
            }
        }
    }

    /**
     * Does nothing when both the holder and the state are unchanged. Otherwise it keeps the
     * previous state in i, marks any recover animation of the new holder as overridden so its end
     * handler returns early, and then switches state.
     */
    void select(RecyclerView.ViewHolder viewHolder, int newState) {
        if (viewHolder != selected || newState != actionState) {
            dragScrollStartTime = Long.MIN_VALUE;
            int i = actionState;
            endRecoverAnimation(viewHolder, true);
            actionState = newState;
            // Default animation type; it becomes 8 after a drag and 4 when no movement direction
            // applies.
            int animationType = 2;
            // State 2 is dragging, which needs a concrete holder because its view becomes the
            // overdraw child.
            if (newState == 2) {
                if (viewHolder == null) {
                    throw new IllegalArgumentException("Must pass a ViewHolder when dragging");
                }
                overdrawChild = viewHolder.itemView;
                startSelectedTouchUi();
            }
            RecyclerView.ViewHolder viewHolder2 = selected;
            if (viewHolder2 != null) {
                if (viewHolder2.itemView.getParent() == null) {
                    removeChildDrawingOrderCallbackIfNecessary(viewHolder2.itemView);
                    throw null;
                }
                // A holder leaving the drag state gets 0, so it animates back with no swipe
                // target.
                int movementFlags = i == 2 ? 0 : getMovementFlags(viewHolder2);
                releaseVelocityTracker();
                float f = 0.0f;
                float f2 = 0.0f;
                // The target is a full extent in the direction of travel. For flags 1 or 2 it is
                // vertical, so dy = -40 with height 800 gives -800. For 4 through 32 it is
                // horizontal, using dx and the width.
                if (movementFlags == 1 || movementFlags == 2) {
                    f = 0.0f;
                    f2 = Math.signum(this.dy) * ((float) recyclerView.getHeight());
                } else if (movementFlags == 4 || movementFlags == 8 || movementFlags == 16 || movementFlags == 32) {
                    f = Math.signum(this.dx) * ((float) recyclerView.getWidth());
                }
                if (i == 2) {
                    // announce the new position of the item that was dragged
                    String str = accessibilityMessage;
                    // Without a custom message, the announcement uses the 1-based layout position,
                    // so position 4 is read as 5.
                    if (str == null || str.isEmpty()) {
                        selected.itemView.announceForAccessibility(
                                recyclerView.getContext().getString(R.string.a, Integer.valueOf(selected.getLayoutPosition() + 1)));
                    } else {
                        selected.itemView.announceForAccessibility(accessibilityMessage);
                    }
                    animationType = 8;
                } else if (movementFlags <= 0) {
                    animationType = 4;
                }
                {
                    // The animation starts from wherever the view is drawn now, so the recovery
                    // begins without a jump.
                    getSelectedDxDy(tmpPosition, 3);
                    float[] fArr = tmpPosition;
                    float f3 = fArr[0];
                    float f4 = fArr[1];
                    final RecyclerView.ViewHolder dragAnimationView = viewHolder2;
                    final int finalSwipeDir = movementFlags;
                    new RecoverAnimation(dragAnimationView, animationType, i, f3, f4, f, f2) {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            Log.i("ItemTouchHelper", "select: *** Start RecoverAnimation$onAnimationEnd ***");
                            if (overridden) {
                                Log.i("ItemTouchHelper", "select: *** End RecoverAnimation$onAnimationEnd *** return #1");
                                return;
                            }
                            Log.i("ItemTouchHelper", "select$onAnimationEnd: swipeDir = " + finalSwipeDir);
                            if (finalSwipeDir <= 0) {
                                Log.i("ItemTouchHelper", "select$onAnimationEnd: #2 call mCallback.clearView(mRecyclerView = " + recyclerView + ", prevSelected = " + dragAnimationView + ")");
                                RecyclerView recyclerView = ItemTouchHelper.this.recyclerView;
                                throw null;
                            }
                            if (!dragAnimationView.itemView.isAttachedToWindow()) {
                                Log.i("ItemTouchHelper", "select$onAnimationEnd: #3 call mCallback.clearView(mRecyclerView = " + recyclerView + ", prevSelected = " + dragAnimationView + ")");
                                RecyclerView recyclerView = ItemTouchHelper.this.recyclerView;
                                throw null;
                            }
                            pendingCleanup.add(dragAnimationView.itemView);
                            mIsPendingCleanup = true;
                            int i = finalSwipeDir;
                            if (i > 0) {
                                Log.i("ItemTouchHelper", "select$onAnimationEnd: postDispatchSwipe #4");
                                postDispatchSwipe(this, i);
                            } else {
                                Log.i("ItemTouchHelper", "select$onAnimationEnd: swipeDir <= 0 #5 do nothing");
                            }
                            ItemTouchHelper itemTouchHelper = ItemTouchHelper.this;
                            if (itemTouchHelper.overdrawChild == dragAnimationView.itemView) {
                                removeChildDrawingOrderCallbackIfNecessary(dragAnimationView.itemView);
                            }
                            Log.i("ItemTouchHelper", "select: *** End RecoverAnimation$onAnimationEnd *** #6");
                        }
                    };
                    throw null;
                }
            }
            if (viewHolder != null) {
                throw null;
            }
            // While an item is held, the parent is asked not to intercept touches, so the gesture
            // stays with the list.
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(selected != null);
            }
            // Asks the layout manager for simple animations in the next layout pass.
            recyclerView.getLayoutManager().requestSimpleAnimationsInNextLayout();
            if (actionState == 0) {
                throw null;
            }
            throw null;
        }
    }

    private void startSelectedTouchUi() {
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    @SuppressLint("UnknownNullness")
    public void onDraw(Canvas canvas, RecyclerView view, RecyclerView.State state) {
        // Reset on every draw pass before the selected view's offset is read.
        overdrawChildPosition = -1;
        if (selected != null) {
            getSelectedDxDy(tmpPosition, 2);
            float[] fArr = tmpPosition;
            float f = fArr[0];
            float f2 = fArr[1];
        }
        throw null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView view, RecyclerView.State state) {
        if (selected != null) {
            getSelectedDxDy(tmpPosition, 1);
            float[] fArr = tmpPosition;
            float f = fArr[0];
            float f2 = fArr[1];
        }
        throw null;
    }

    @Override
    @SuppressLint("UnknownNullness")
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The decoration reserves no space around items.
        rect.setEmpty();
    }

    /**
     * Dispatch is posted rather than run inline. A run that finds the helper detached, the
     * animation overridden or the holder without an adapter position (-1) takes the failure path.
     * Otherwise it waits until the item animator and every recover animation are done, and reposts
     * itself until then.
     */
    void postDispatchSwipe(RecoverAnimation recoverAnimation, int swipeDir) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView recyclerView = ItemTouchHelper.this.recyclerView;
                if (recyclerView == null || !recyclerView.isAttachedToWindow() || recoverAnimation.overridden || recoverAnimation.viewHolder.getAbsoluteAdapterPosition() == -1) {
                    Log.i("ItemTouchHelper", "Failed to call mCallback.onSwiped()!, call seslOnSwipeFailed, flag = 0x" + Integer.toHexString(recoverAnimation.viewHolder.getFlags()));
                    RecyclerView.ViewHolder viewHolder = recoverAnimation.viewHolder;
                    throw null;
                }
                Log.i("ItemTouchHelper", "postDispatchSwipe$run: mRecyclerView = " + ItemTouchHelper.this.recyclerView + ", isAttachedToWindow = " + ItemTouchHelper.this.recyclerView.isAttachedToWindow() + ", !anim.mOverridden = " + !recoverAnimation.overridden + ", anim.mViewHolder.getAdapterPosition() = " + recoverAnimation.viewHolder.getAdapterPosition());
                RecyclerView.ItemAnimator itemAnimator = ItemTouchHelper.this.recyclerView.getItemAnimator();
                if ((itemAnimator == null || !itemAnimator.n(null)) && !ItemTouchHelper.this.hasRunningRecoverAnimation()) {
                    Log.i("ItemTouchHelper", "postDispatchSwipe$run: mCallback.onSwiped anim.mViewHolder = " + recoverAnimation.viewHolder + ", anim.mViewHolder.itemView = " + recoverAnimation.viewHolder.itemView + " swipeDir=" + swipeDir);
                    RecyclerView.ViewHolder viewHolder2 = recoverAnimation.viewHolder;
                    throw null;
                }
                // try again on the next frame
                ItemTouchHelper.this.recyclerView.post(this);
            }
        });
    }

    /**
     * Animates a released holder from start to target offsets by driving a 0-to-1 fraction. It
     * also acts as its own listener, marking the holder recyclable again when it ends.
     */
    static class RecoverAnimation implements Animator.AnimatorListener {
        final int actionState;
        final int animationType;
        final RecyclerView.ViewHolder viewHolder;
        final float startX;
        final float startY;
        final float targetX;
        final float targetY;
        boolean overridden = false;
        boolean ended = false;
        final ValueAnimator valueAnimator;
        private float fraction;
        /**
         * The same eased curve is shared by every fraction update of this animation.
         */
        private final PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0, 1f);
        boolean mIsPendingCleanup;

        RecoverAnimation(RecyclerView.ViewHolder viewHolder, int animationType, int actionState, float startX, float startY, float targetX, float targetY) {
            this.actionState = actionState;
            this.animationType = animationType;
            this.viewHolder = viewHolder;
            this.startX = startX;
            this.startY = startY;
            this.targetX = targetX;
            this.targetY = targetY;
            this.valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.valueAnimator.setInterpolator(interpolator);
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setFraction(animation.getAnimatedFraction());
                }
            });
            // The update listener records each animated fraction, and the fraction is set to 0 up
            // front so it reads as the start position before the first frame.
            this.valueAnimator.setTarget(viewHolder.itemView);
            this.valueAnimator.addListener(this);
            setFraction(0.0f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only the first end restores recyclability, and the ended flag makes any repeat end a
            // no-op.
            if (!this.ended) {
                viewHolder.setIsRecyclable(true);
            }
            this.ended = true;
        }

        public void cancel() {
            this.valueAnimator.cancel();
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setFraction(1.0f);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
