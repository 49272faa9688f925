/*
 * Stand-in for grimbo's sliding-menu MyHorizontalScrollView, which no registry serves: a
 * HorizontalScrollView that lays its child views side by side, each sized by the SizeCallback
 * from the scroll view's own size, and starts scrolled to one of them. Only the members the app
 * calls.
 */
package grimbo.android.demo.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface SizeCallback {
        void onGlobalLayout();

        void getViewSize(int idx, int w, int h, int[] dims);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                sizeCallback.onGlobalLayout();
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                int[] dims = new int[2];
                int scrollTo = 0;
                row.removeAllViews();
                for (int i = 0; i < children.length; i++) {
                    sizeCallback.getViewSize(i, w, h, dims);
                    children[i].setVisibility(View.VISIBLE);
                    row.addView(children[i], dims[0], dims[1]);
                    if (i < scrollToViewIdx) {
                        scrollTo += dims[0];
                    }
                }
                final int x = scrollTo;
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(x, 0);
                    }
                });
            }
        });
    }
}
