package adsdk.core.base.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.util.ADLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import adsdk.core.base.request.AdRequestBuilder;

/**
 * What the loaders of all ad types share: the id waterfall. A request tries its type's ids in
 * priority order; a vendor error, or no answer at all within the single timeout, moves on to the
 * next id, and only the last id's error reaches the caller.
 */
public abstract class BaseLoader<Callback extends BaseADCallback> {

    public AdRequestBuilder requestBuilder;
    public AdParamsBuilder adParamsBuilder;
    private final Class<Callback> callbackType;

    protected BaseLoader(AdParamsBuilder adParamsBuilder, Class<Callback> callbackType) {
        this.adParamsBuilder = adParamsBuilder;
        this.requestBuilder = new AdRequestBuilder(adParamsBuilder);
        this.callbackType = callbackType;
    }

    /**
     * Picks the id off the main thread, then loads it on the main thread.
     */
    public void loadAsync(ADVendorLoader vendorLoader, boolean next, Callback callback) {
        final InitializeManager manager = InitializeManager.getInstance();
        // The id is picked on the executor. load is then posted to the same handler that runs the
        // timeout.
        manager.getExecutor().execute(() -> {
            // next=false starts at the first id. Timeout and failed entry are only used for the
            // log.
            ADVendorEntry vendorEntry = requestBuilder.build(next, false, null);
            manager.getHandler().post(() -> load(next, vendorLoader, callback, vendorEntry));
        });
    }

    /**
     * Loads the ad of vendorEntry; next tells that an earlier id of this request failed.
     */
    public void load(boolean next, ADVendorLoader vendorLoader, Callback callback, ADVendorEntry vendorEntry) {
        if (vendorEntry == null) {
            ADLog.e("load " + adParamsBuilder.getAdType() + " failed, no ad id is configured");
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            return;
        }
        if (vendorLoader == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "ad sdk is not initialized");
            return;
        }
        // This is set before the vendor call because the preload callbacks read this entry back on
        // success.
        adParamsBuilder.setADVendorEntry(vendorEntry);
        Attempt attempt = new Attempt(vendorLoader, callback, vendorEntry);
        // The timer is armed before loadVendor, so an answer given inside loadVendor still finds
        // it and removes it.
        InitializeManager.getInstance().getHandler().postDelayed(attempt, adParamsBuilder.getSingleTimeout());
        // The vendor gets the proxy, not the caller's callback, so its errors and late answers
        // pass through Attempt.
        vendorLoader.loadVendor(adParamsBuilder, vendorEntry.getVendorType(), vendorEntry.getPosId(), attempt.vendorCallback);
    }

    /**
     * The callback a vendor gets; a preload loader puts its own in front of the caller's.
     */
    protected Callback decorate(Callback callback) {
        return callback;
    }

    /**
     * One id's try. It passes the vendor's answers on to the caller, except an error, which moves
     * to the next id; after an error or a timeout the vendor's later answers are dropped.
     */
    private final class Attempt implements InvocationHandler, Runnable {
        private final ADVendorLoader vendorLoader;
        private final Callback callback;
        private final Callback target;
        private final ADVendorEntry vendorEntry;
        private final Callback vendorCallback;
        private boolean answered;
        private boolean over;

        Attempt(ADVendorLoader vendorLoader, Callback callback, ADVendorEntry vendorEntry) {
            this.vendorLoader = vendorLoader;
            this.callback = callback;
            // This is decorated once per attempt. The vendor's onError never reaches target,
            // because invoke turns it into next.
            this.target = decorate(callback);
            this.vendorEntry = vendorEntry;
            // The dynamic proxy routes every method of the callback interface through invoke
            // without listing them.
            this.vendorCallback = callbackType.cast(Proxy.newProxyInstance(callbackType.getClassLoader(),
                    new Class<?>[]{callbackType}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals, hashCode and toString answer for the Attempt, not the caller.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (over) {
                // Dropped calls to a boolean method, such as abortAD, get false, because returning
                // null for a primitive result makes the proxy throw.
                return method.getReturnType() == boolean.class ? false : null;
            }
            if (!answered) {
                // The first answer of any kind, even printLog, cancels the timeout.
                answered = true;
                InitializeManager.getInstance().getHandler().removeCallbacks(this);
            }
            if ("onError".equals(method.getName())) {
                over = true;
                // args are onError's int code and String message.
                next(false, (int) args[0], (String) args[1]);
                return null;
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // This rethrows what the caller's method threw, not the reflection wrapper.
                throw e.getCause();
            }
        }

        /**
         * The single timeout.
         */
        @Override
        public void run() {
            // An attempt that answered in time is not timed out, even if its final answer comes
            // later.
            if (!answered) {
                over = true;
                next(true, ErrorCode.CODE_TIMEOUT, "request timeout");
            }
        }

        private void next(boolean timeout, int code, String msg) {
            // This advances the shared index of requestBuilder past this id.
            ADVendorEntry nextEntry = requestBuilder.build(true, timeout, vendorEntry);
            if (nextEntry == null) {
                callback.onError(code, msg);
            } else {
                // Each further id gets a new Attempt with its own timeout, while this one stays
                // over.
                load(true, vendorLoader, callback, nextEntry);
            }
        }
    }
}
