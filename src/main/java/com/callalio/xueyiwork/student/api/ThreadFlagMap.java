/*
 * Keeps one Boolean flag per thread id, guarded by the instance lock. A thread reads its own flag
 * with currentFlag; an unknown id defaults to true and is recorded on that first read. Other
 * threads can set one id's flag or every recorded one, and entries are removed when a thread is
 * done.
 */
package com.callalio.xueyiwork.student.api;

import java.util.HashMap;

public class ThreadFlagMap {

    private HashMap<Long, Boolean> flags = new HashMap<Long, Boolean>();

    public Boolean currentFlag() {
        Long currentId = Thread.currentThread().getId();
        return flagFor(currentId);
    }

    public Boolean flagFor(Long tid) {
        synchronized (this) {
            Boolean result = flags.get(tid);
            // The first lookup stores true, so hasThread reports an id as present after any read
            // of its flag.
            if (result == null) {
                result = true;
                flags.put(tid, result);
            }
            return result;
        }
    }

    public void setFlagFor(Long tid, boolean flag) {
        synchronized (this) {
            flags.put(tid, flag);
        }
    }

    /**
     * Only ids already in the map change, and ids seen later still default to true. setFlagFor
     * re-enters the same lock, and putting an existing key is not a structural change, so the
     * keySet iteration does not fail.
     */
    public synchronized void setAllFlags(boolean flag) {
        for (Long key : flags.keySet()) {
            setFlagFor(key, flag);
        }
    }

    public void removeCurrent() {
        long currentThreadID = Thread.currentThread().getId();
        removeThread(currentThreadID);
    }

    /**
     * The long id is boxed to Long to match the keys.
     */
    public synchronized void removeThread(long threadID) {
        if (flags.containsKey(threadID)) {
            flags.remove(threadID);
        }
    }

    public synchronized boolean hasThread(long threadID) {
        return flags.containsKey(threadID);
    }
}
