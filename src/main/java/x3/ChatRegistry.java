/*
 * Keeps an ordered observer list per room id with no duplicates. Every method synchronizes on the
 * single instance. getObservers returns a copy, so ChatManager can loop over it while observers
 * are added or removed.
 */
package x3;

import a6.ChatObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按房间登记的聊天室观察者
 */
public class ChatRegistry {
    private static final ChatRegistry instance = new ChatRegistry();
    private final Map<Integer, List<ChatObserver>> observers = new HashMap<>();

    public static ChatRegistry getInstance() {
        return instance;
    }

    public synchronized void addObserver(int roomId, ChatObserver observer) {
        // The same observer added twice to a room is kept once.
        List<ChatObserver> list = observers.computeIfAbsent(roomId, id -> new ArrayList<>());
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * Removes the observer from every room, but leaves empty lists in the map.
     */
    public synchronized void removeObserver(ChatObserver observer) {
        for (List<ChatObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public synchronized void removeObservers(int roomId) {
        observers.remove(roomId);
    }

    public synchronized List<ChatObserver> getObservers(int roomId) {
        List<ChatObserver> list = observers.get(roomId);
        // An unknown room gives a new empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
