/*
 * Runs an event bus on one serialized PublishSubject: post pushes any object in, and register
 * subscribes each @Subscribe method to events matching its single parameter type, delivered on the
 * main thread. A subscriber's disposables are kept together by identity, so unRegister cancels
 * them at once. register and unRegister synchronize on the bus; post relies on the serialized
 * subject.
 */
package cn.com.elrotor.mobile.base.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import cn.com.elrotor.mobile.base.rxbus.functions.ErrorConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线. register() subscribes every @Subscribe method of an object (its class and
 * superclasses) to the events of its parameter type; post() hands an event to all of them on the
 * main thread. An object is registered at most once, until unRegister().
 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    /**
     * toSerialized lets onNext be called from several threads at once; a PublishSubject keeps no
     * past events, so a receiver registered after a post never sees it.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    // Keyed by identity, so a subscriber's own equals/hashCode cannot lose its entry.
    private final Map<Object, CompositeDisposable> subscriptions = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized void register(final Object subscriber) {
        // A second register of the same object is ignored, so its methods are never subscribed
        // twice.
        if (subscriptions.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // A method overridden in a subclass is subscribed once, through the subclass.
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.getAnnotation(Subscribe.class) == null || params.length != 1) {
                    continue;
                }
                // The key is name plus parameter type, e.g. onEvent(LoginEvent), so a superclass
                // copy of an overridden method is skipped because the subclass is walked first.
                if (!seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                // Needed to invoke private or package-private receivers through reflection.
                method.setAccessible(true);
                final ErrorConsumer errorConsumer = new ErrorConsumer(c.getName() + "." + method.getName());
                // ofType filters by isInstance, so a method taking a supertype also gets subclass
                // events; observeOn moves delivery to the main thread whatever thread posted.
                disposables.add(bus.ofType(params[0])
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object event) throws Exception {
                                // A failing receiver is logged and stays subscribed.
                                try {
                                    method.invoke(subscriber, event);
                                } catch (InvocationTargetException e) {
                                    errorConsumer.accept(e.getCause());
                                }
                            }
                        }, errorConsumer));
            }
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unRegister(Object subscriber) {
        // An unknown or already removed subscriber gives null and is ignored.
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
