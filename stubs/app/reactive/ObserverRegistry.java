// Stands in for the observer list of Airship's reactive Subject (not on Maven Central), which RemoveObserverTask takes an observer out of.
package app.reactive;

import java.util.ArrayList;
import java.util.List;

public class ObserverRegistry {
    public final List<Observer> observers = new ArrayList<>();
}
