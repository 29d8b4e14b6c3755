/*
 * List with a pull-to-refresh header and a bottom-reached callback. The constructors inflate a
 * header, hide it above the top with a negative top padding of 50 dp, and register the list as its
 * own scroll listener so onScroll keeps the visible range. While the first row is shown, touch
 * moves pull the header down at a third of the finger distance. Releasing past the header height
 * calls listReset, and coming to rest at the end calls listBottom. reply puts the header back out
 * of sight.
 */
package com.ValteLor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Library.G_Math;
import com.dallara.makemoney1.R;

public class LPListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnListResetListener {
        public void listReset(LPListView nowListView_);

        public void listBottom(LPListView nowListView_);
    }

    public OnListResetListener callBackObject;

    /**
     * 是否允许下拉
     */
    public boolean isPullDown = true;
    int downPointY;// 点下时候的位置
    int movePointY;// 移动中的位置
    int offsetY;// y便宜三分一
    LinearLayout headView;
    LinearLayout bottomView;
    TextView headText;
    int headContentHeight;
    boolean isDown = false;
    boolean isPulldown = false;
    int scrollState;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    public String downString = "下拉刷新";
    public String releaseString = "松开立即刷新";
    public String loadingString = "数据加载中";

    public LPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView(context);
    }

    public LPListView(Context context) {
        super(context);
        initHeadView(context);
    }

    public void setCallBackObject(OnListResetListener o_) {
        callBackObject = o_;
    }

    public void initHeadView(Context context_) {
        headView = (LinearLayout) View.inflate(context_,
                R.layout.listview_headview, null);
        headText = (TextView) headView.findViewById(R.id.listView_headView_text);
        headContentHeight = G_Math.dpToPx(context_, 50);
        headView.setPadding(0, -headContentHeight, 0, 0);
        headView.invalidate();
        // Added as a non-selectable header view, so it sits before every data row.
        this.addHeaderView(headView, null, false);
        this.setOnScrollListener(this);
    }

    /**
     * 设置底部控件的可见性
     *
     * @param visible_
     */
    public void setBottomVisible(int visible_) {
        if (bottomView != null)
            bottomView.setVisibility(visible_);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == SCROLL_STATE_IDLE
                && firstVisibleItem == totalItemCount - visibleItemCount) {
            if (callBackObject != null)
                callBackObject.listBottom(this);
        }
    }

    public void reply() {
        this.setEnabled(true);
        headView.setPadding(0, -headContentHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPullDown) {// 如果允许下拉
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:// 弹起
                    if (isPulldown) {// 如果当前为下拉
                        // offsetY still holds the value from the last MOVE, so the decision uses
                        // the last drawn pull distance.
                        if (offsetY >= headContentHeight) {// 如果拉到头部，并且启动回调事件
                            setBottomVisible(View.GONE);
                            if (callBackObject != null)
                                callBackObject.listReset(LPListView.this);
                        }
                    }
                    isDown = false;
                    isPulldown = false;
                    // Reset on every release, refreshing or not, so the header never stays partly
                    // shown after the finger lifts.
                    headView.setPadding(0, -headContentHeight, 0, 0);
                    break;
                case MotionEvent.ACTION_CANCEL:// 取消：不刷新，头部复原
                    isDown = false;
                    isPulldown = false;
                    headView.setPadding(0, -headContentHeight, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:// 移动屏幕事件
                    movePointY = (int) event.getY();
                    if (!isDown) {
                        isDown = true;
                        // The start point comes from the first MOVE, not DOWN, and is cleared on UP
                        // or CANCEL.
                        downPointY = movePointY;
                    }
                    // Dividing by three makes the header lag the finger. With a 150 px header, a
                    // 300 px drag gives offset 100 and top padding -50, so the header is half
                    // shown; a 450 px drag gives padding 0 and the release text.
                    offsetY = (movePointY - downPointY) / 3;
                    // Once set, isPulldown stays true until UP or CANCEL even if the finger moves
                    // back up, so the header follows it down into more negative padding.
                    if (offsetY > 0 && firstVisibleItem == 0)
                        isPulldown = true;
                    if (isPulldown) {
                        // Pinning the selection to row 0 keeps the rows from scrolling while the
                        // gesture drives the header.
                        this.setSelection(0);
                        if (offsetY >= headContentHeight) {
                            headText.setText(releaseString);
                        } else {
                            headText.setText(downString);
                        }
                        headView.setPadding(0, offsetY - headContentHeight, 0, 0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

}
