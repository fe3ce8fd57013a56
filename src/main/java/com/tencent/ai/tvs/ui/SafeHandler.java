/*
 * Wraps an android Handler so queued work holds no strong reference to this object or its
 * Callback. An inner static Handler keeps only weak references to this wrapper and to an optional
 * Callback, and sends each message to the Callback, else to the overridable handleMessage. Each
 * posted Runnable is wrapped: a node in a doubly linked list after the head mRunnables holds it
 * strongly, while the queued wrapper holds weak references to the Runnable and its node. The
 * wrapper unlinks its node when it runs, and removeCallbacks finds the node by identity to learn
 * which wrapper to cancel. One ReentrantLock, shared by all nodes, guards the list.
 */
package com.tencent.ai.tvs.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import qrom.component.log.QRomLog;

/**
 * 解决Handler的内存泄露问题，同时将handler、post等方法线程安全化
 */
public class SafeHandler {
    private static final String TAG = "SafeHandler";

    /**
     * Handed to every node, so list edits from any thread serialize on this one lock.
     */
    private Lock mLock = new ReentrantLock();
    private final StaticHandler mStaticHandler;
    /**
     * Head node with a null Runnable; nodes are linked after it, and searches start at its next,
     * so it never matches.
     */
    private final LinkedReference mRunnables = new LinkedReference(mLock, null);

    public SafeHandler() {
        // Only a weak reference to this goes to the handler; without a Looper argument, Handler
        // binds to the calling thread's Looper.
        mStaticHandler = new StaticHandler(new WeakReference<SafeHandler>(this));
    }

    /**
     * The Callback is held weakly, so the caller must keep it reachable elsewhere, or messages
     * fall through to handleMessage once it is collected.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        mStaticHandler = new StaticHandler(new WeakReference<SafeHandler>(this), new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        mStaticHandler = new StaticHandler(new WeakReference<SafeHandler>(this), looper);
    }

    public SafeHandler(@NonNull Looper looper, @Nullable Handler.Callback callback) {
        mStaticHandler = new StaticHandler(new WeakReference<SafeHandler>(this), looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * Override to handle messages; reached only when no live Callback is set, and the default
     * drops the message.
     */
    public void handleMessage(Message message) {
    }

    public final Message obtainMessage() {
        return mStaticHandler.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return mStaticHandler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, @Nullable Object obj) {
        return mStaticHandler.obtainMessage(what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return mStaticHandler.obtainMessage(what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, @Nullable Object obj) {
        return mStaticHandler.obtainMessage(what, arg1, arg2, obj);
    }

    /**
     * The queue gets the wrapper, not r, so r can only be canceled through this class's
     * removeCallbacks.
     */
    public final boolean post(@NonNull Runnable r) {
        return mStaticHandler.post(getRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return mStaticHandler.postAtTime(getRunnable(r), uptimeMillis);
    }

    public final boolean postAtTime(@NonNull Runnable r, Object token, long uptimeMillis) {
        return mStaticHandler.postAtTime(getRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(@NonNull Runnable r, long delayMillis) {
        return mStaticHandler.postDelayed(getRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(@NonNull Runnable r) {
        return mStaticHandler.postAtFrontOfQueue(getRunnable(r));
    }

    /**
     * Links a new node right after the head, so the newest post of a Runnable is found first by
     * remove.
     */
    private StaticRunnable getRunnable(@NonNull Runnable r) {
        LinkedReference reference = new LinkedReference(mLock, r);
        mRunnables.insert(reference);
        return reference.mStaticRunnable;
    }

    /**
     * Cancels one post per call: if r was posted twice, only the newest node is unlinked and its
     * wrapper removed, and the earlier post still runs; an unknown r does nothing.
     */
    public final void removeCallbacks(@NonNull Runnable r) {
        StaticRunnable staticRunnable = mRunnables.remove(r);
        if (staticRunnable != null) {
            mStaticHandler.removeCallbacks(staticRunnable);
        }
    }

    public final void removeCallbacks(@NonNull Runnable r, Object token) {
        StaticRunnable staticRunnable = mRunnables.remove(r);
        if (staticRunnable != null) {
            mStaticHandler.removeCallbacks(staticRunnable, token);
        }
    }

    /**
     * Messages are queued as given; only runnables are wrapped and tracked.
     */
    public final boolean sendMessage(@NonNull Message message) {
        return mStaticHandler.sendMessage(message);
    }

    public final boolean sendEmptyMessage(int what) {
        return mStaticHandler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mStaticHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return mStaticHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(@NonNull Message message, long delayMillis) {
        return mStaticHandler.sendMessageDelayed(message, delayMillis);
    }

    public boolean sendMessageAtTime(@NonNull Message message, long uptimeMillis) {
        return mStaticHandler.sendMessageAtTime(message, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(@NonNull Message message) {
        return mStaticHandler.sendMessageAtFrontOfQueue(message);
    }

    public final void removeMessages(int what) {
        mStaticHandler.removeMessages(what);
    }

    public final void removeMessages(int what, @Nullable Object obj) {
        mStaticHandler.removeMessages(what, obj);
    }

    public final void removeCallbacksAndMessages(@Nullable Object token) {
        mStaticHandler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return mStaticHandler.hasMessages(what);
    }

    public final boolean hasMessages(int what, @Nullable Object obj) {
        return mStaticHandler.hasMessages(what, obj);
    }

    @NonNull
    public final Looper getLooper() {
        return mStaticHandler.getLooper();
    }


    /**
     * 里面保存了Runnable对象的信息
     */
    private static class LinkedReference {
        /**
         * Held strongly, so a posted Runnable stays alive while its node is linked; compared by
         * identity in remove(Runnable).
         */
        private final Runnable mRunnable;
        /**
         * 封装了Runnable和自己的信息
         */
        private final StaticRunnable mStaticRunnable;

        /**
         * Both become null once the node is unlinked; the first real node's prev is the head.
         */
        private LinkedReference prev;
        private LinkedReference next;
        private Lock mLock;

        public LinkedReference(Lock lock, Runnable runnable) {
            this.mLock = lock;
            this.mRunnable = runnable;
            // The wrapper sees this node and the Runnable only weakly, so a queued wrapper alone
            // keeps neither alive.
            mStaticRunnable = new StaticRunnable(new WeakReference<Runnable>(runnable), new WeakReference<LinkedReference>(this));
        }

        /**
         * 将节点插入到当前节点之后
         */
        public void insert(LinkedReference reference) {
            mLock.lock();
            try {
                // The old next's back link is updated before the new node takes its place, keeping
                // both directions consistent.
                if (next != null) {
                    next.prev = reference;
                }

                reference.next = next;
                next = reference;
                reference.prev = this;
            } catch (Exception e) {
                QRomLog.e(TAG, "LinkedReference insert Error!");

            } finally {
                mLock.unlock();
            }
        }

        /**
         * 逐个查找，找到后从链表中移除
         * @param runnable 要移除的Runnable
         * @return 对应的StaticRunnable，未找到时为null
         */
        public StaticRunnable remove(Runnable runnable) {
            // The lock is reentrant, so current.remove() can take it again while held here; the
            // return inside try still unlocks in finally.
            mLock.lock();
            try {
                LinkedReference current = next;
                while (current != null) {
                    if (current.mRunnable == runnable) {
                        // 找到了就remove它
                        return current.remove();
                    }
                    // 没找到就继续查找下一个
                    current = current.next;
                }
            } catch (Exception e) {
                QRomLog.e(TAG, "LinkedReference remove(runnable) Error!");
            } finally {
                mLock.unlock();
            }
            return null;
        }

        public StaticRunnable remove() {
            mLock.lock();
            try {
                // prev is null only for the head or an unlinked node; a second call on an unlinked
                // node changes nothing, so the wrapper's run and removeCallbacks may both call it.
                if (prev != null) {
                    prev.next = next;
                }

                if (next != null) {
                    next.prev = prev;
                }

                next = prev = null;
            } catch (Exception e) {
                QRomLog.e(TAG, "LinkedReference remove() Error!");
            } finally {
                mLock.unlock();
            }
            // Returns the wrapper even if the node was already unlinked.
            return mStaticRunnable;
        }
    }

    /**
     * 静态的handler对象
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<SafeHandler> wSafeHandler;
        /**
         * Either reference may be null or cleared; handleMessage checks both.
         */
        private final WeakReference<Handler.Callback> wCallback;

        public StaticHandler(WeakReference<SafeHandler> safeHandler) {
            wCallback = null;
            wSafeHandler = safeHandler;
        }

        public StaticHandler(WeakReference<SafeHandler> safeHandler, WeakReference<Handler.Callback> callback) {
            wCallback = callback;
            wSafeHandler = safeHandler;
        }

        public StaticHandler(WeakReference<SafeHandler> safeHandler, Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            wCallback = callback;
            wSafeHandler = safeHandler;
        }

        public StaticHandler(WeakReference<SafeHandler> safeHandler, Looper looper) {
            super(looper);
            wCallback = null;
            wSafeHandler = safeHandler;
        }

        @Override
        public void handleMessage(Message message) {
            // A live Callback takes the message and stops dispatch whatever it returns; otherwise
            // the SafeHandler's handleMessage runs if it still exists, else the message is
            // dropped.
            if (wCallback != null) {
                Callback callback = wCallback.get();
                if (callback != null) {
                    callback.handleMessage(message);
                    return;
                }
            }

            if (wSafeHandler != null) {
                SafeHandler handler = wSafeHandler.get();
                if (handler != null) {
                    handler.handleMessage(message);
                }
            }
        }
    }

    /**
     * 保存Runnable对象及其链表节点的弱引用
     */
    private static class StaticRunnable implements Runnable {
        private final WeakReference<Runnable> wRunnable;
        private final WeakReference<LinkedReference> wReference;

        StaticRunnable(WeakReference<Runnable> wRunnable, WeakReference<LinkedReference> wReference) {
            this.wRunnable = wRunnable;
            this.wReference = wReference;
        }

        @Override
        public void run() {
            Runnable runnable = wRunnable.get();
            LinkedReference reference = wReference.get();
            QRomLog.i(TAG, "reference:" + reference);
            // The node is unlinked before running, so a removeCallbacks made during or after this
            // run no longer matches this post; a collected referent is skipped.
            if (reference != null) {
                reference.remove();
            }
            QRomLog.i(TAG, "runnable:" + runnable);
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
