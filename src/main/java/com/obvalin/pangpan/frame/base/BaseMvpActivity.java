/*
 * Adds a presenter and view pair to the base activity. onCreate builds each once through the
 * factory methods and attaches the view, and onDestroy detaches it.
 */
package com.obvalin.pangpan.frame.base;

import android.os.Bundle;
import android.view.View;

/**
 * 虚基类
 */
public  abstract class BaseMvpActivity<V extends BaseView,P extends BasePresenter<V>>
        extends BaseFrameActivity implements View.OnClickListener{
    private P presneter;
    private V view;

    public P getPresneter() {
        return presneter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presneter == null) {
            presneter = createPresneter();
        }
        if (view == null){
            view = createView();
        }
        // A factory returning null stops onCreate with NullPointerException, which also guarantees
        // presneter is non-null in onDestroy.
        if (presneter == null) {
            throw new NullPointerException("presneter不能够为空");
        }
        if (view == null) {
            throw new NullPointerException("view不能够为空");
        }
        presneter.attachView(view);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs the base teardown first, so the presenter detaches after the
        // handler and dialogs are cleared.
        super.onDestroy();
        presneter.detachView();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 创建具体的实现类
     */
    public abstract P createPresneter(); //创建Presnter

    /**
     * 创建View类
     */
    public abstract V createView(); //创建View
}
