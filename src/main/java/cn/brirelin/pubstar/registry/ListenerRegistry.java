/*
 * Process-wide registry that keeps lists of observers, refreshables and subscribers behind a
 * synchronized lazy getInstance. Observers and subscribers are added at most once, and observers
 * hear of a login success in insertion order. refreshAll calls each refreshable in list order. The
 * lists are plain ArrayLists with no locking.
 */
package cn.brirelin.pubstar.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerRegistry {
    public interface Observer {
        void onLoginSuccess(Object data);

        void onWechatOtherResult();
    }

    public interface Subscriber {
    }

    public interface Refreshable {
        void refresh();
    }

    private static ListenerRegistry instance;
    private List<Object> pending;
    private List<Object> completed;
    private List<Object> failed;
    private List<Object> queued;
    private List<Object> retained;
    private List<Observer> observers;
    private List<Refreshable> refreshables;
    private List<Object> tracked;
    private List<Subscriber> subscribers;

    private ListenerRegistry() {
        this.pending = new ArrayList<>();
        this.completed = new ArrayList<>();
        this.failed = new ArrayList<>();
        this.queued = new ArrayList<>();
        this.retained = new ArrayList<>();
        this.observers = new ArrayList<>();
        this.refreshables = new ArrayList<>();
        this.tracked = new ArrayList<>();
        this.subscribers = new ArrayList<>();
    }


    /**
     * Synchronized on the class so two threads cannot each create an instance.
     */
    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    /**
     * Skips an observer that is already present by equals, so one observer never gets two calls
     * per notification.
     */
    public void addObserver(Observer observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    /**
     * Removing an observer that is not registered does nothing.
     */
    public void removeObserver(Observer observer) {
        if (!observers.contains(observer)) {
            return;
        }
        observers.remove(observer);
    }

    /**
     * Tells every observer, in insertion order, that a login went through.
     */
    public void notifyLoginSuccess(Object data) {
        // An observer that adds or removes observers from inside onLoginSuccess may make this
        // for-each loop throw ConcurrentModificationException.
        for (Observer observer : observers) {
            observer.onLoginSuccess(data);
        }
    }

    /**
     * Walks the list in order; a refreshable that changes the list during refresh may make the
     * iterator throw ConcurrentModificationException.
     */
    public void refreshAll() {
        Iterator<Refreshable> iterator = refreshables.iterator();
        while (iterator.hasNext()) {
            iterator.next().refresh();
        }
    }

    /**
     * Like addObserver, ignores a subscriber that is already present.
     */
    public void addSubscriber(Subscriber subscriber) {
        if (subscribers.contains(subscriber)) {
            return;
        }
        subscribers.add(subscriber);
    }

    public void removeSubscriber(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            return;
        }
        subscribers.remove(subscriber);
    }
}
