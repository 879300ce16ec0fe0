/*
 * Builds Retrofit API proxies against the app's domain and runs their RxJava Observables so that
 * network work happens on the io scheduler and results arrive on the Android main thread. A caller
 * gets an interface from createApi and calls one of its methods to get an Observable. It then
 * passes that Observable with an IResponseListener to request, which reports each emission as
 * onSuccess or onFail. errorDo is a separate instance helper that turns a Throwable into a short
 * toast, using the application context held in mContext.
 */
package com.calverix.hwdj.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calverix.hwdj.base.PPayApp;
import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.utils.GsonUtils;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitPresenter {
    /**
     * Taken from PPayApp.getInstance() when the presenter is constructed; errorDo returns without
     * showing anything while it is null.
     */
    private Context mContext = PPayApp.getInstance();


    //提供retrofit创建基础API网络接口的方法
    public static  <T> T createApi(Class<T> clazz) {
        // A new Retrofit instance is built on every call, combining the Gson converter for JSON
        // bodies with the RxJava2 call adapter so that interface methods may return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                // 网络请求地址
                .baseUrl(HttpConstants.getDomain())
                .addConverterFactory(GsonConverterFactory.create()) //设置 Json 转换器
                .client(PPayApp.getInstance().genericClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava
                .build();

        //创建接口
        return retrofit.create(clazz);
    }

    /**
     * Callback pair used by request; onFail receives only fixed messages, never the underlying
     * Throwable.
     */
    public interface IResponseListener<T> {
        //请求成功时调用
        void onSuccess(T bean);
        //请求失败时调用
        void onFail(String msg);
    }


    /**
     * @param observable 请求的返回observable
     * @param l          返回IResponseListener
     * @param <T>        泛型
     */
    public static <T> void request(Observable<T> observable, final IResponseListener<T> l) {
        // subscribeOn moves the request to the io scheduler, while observeOn delivers onNext and
        // onError on the main thread, so listeners may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(T t) {

                        // A null listener drops the result silently; a non-null listener with a
                        // null value gets onFail instead of onSuccess.
                        if (l != null && t != null) {
                            l.onSuccess(t);
                            // Logging runs after onSuccess returns, so the listener sees the bean
                            // before it is serialised back to JSON for the log.
                            LogUtils.e("请求返回参数", "返回值=========" + t);
                            LogUtils.e("请求返回参数", "formatJson-----" + GsonUtils.formatJson(new Gson().toJson(t)));
                        } else if (l != null) {
                            l.onFail("失败");
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // Every kind of error reaches the listener as the same fixed message; the
                        // Throwable itself is only printed and logged.
                        t.printStackTrace();
                        LogUtils.e("onError" , t.getMessage());
                        if (l != null) {
                            l.onFail("请求失败");
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void errorDo(Throwable e) {
        if (mContext == null) {
            return;
        }
        // Timeouts are tested first, then failed connections; any other Throwable shows its own
        // message after a fixed prefix.
        if (e instanceof SocketTimeoutException) {//请求超时
            ToastUtils.showShortMessage(mContext, "网络连接超时，请检查您的网络状态");
        } else if (e instanceof ConnectException) {//网络连接失败
            Toast.makeText(mContext, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(mContext, "错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


}
