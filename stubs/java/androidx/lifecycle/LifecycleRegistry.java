// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry (AAR, not served here):
// keeps the state of one owner and delivers its events to the observers (via lifecycle-common's Lifecycling).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private final Map<LifecycleObserver, State> observerStates = new LinkedHashMap<>();
    /**
     * Held strongly here; androidx's LifecycleRegistry keeps only a weak reference to its owner.
     */
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
        observerStates.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
        observerStates.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver o : new ArrayList<>(observers.keySet())) sync(o);
    }

    /** Moves one observer step by step to the owner's state. */
    private void sync(LifecycleObserver o) {
        while (observers.containsKey(o)) {
            State s = observerStates.get(o);
            if (s == state) return;
            Event e = s.compareTo(state) < 0 ? Event.upFrom(s) : Event.downFrom(s);
            if (e == null) return;
            observerStates.put(o, e.getTargetState());
            observers.get(o).onStateChanged(owner, e);
        }
    }
}
