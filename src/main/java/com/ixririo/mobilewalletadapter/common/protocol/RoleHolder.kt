/*
 * Lets one class play many roles: kind selects the role, and target holds the object that role
 * works on. Each constructor pairs a kind with its target. Each method casts target to the type
 * its role expects, so calling a method of another role fails with ClassCastException. The roles
 * include wrapping and building platform ContentInfo, queueing MediaCodec input, tracking pointer
 * history, reacting to task events and IOExceptions for a q_2 client, deriving page positions from
 * E_2 state and collecting request headers.
 */
package com.ixririo.mobilewalletadapter.common.protocol

import A.W_2
import A.e0_2

import C7.f0_2
import C7.y_2

import M.h_2

import P2.L_2
import P2.t_2

import R6.I6_2
import R6.O_2
import R6.Y6_2

import S2.w_2

import W.o_2

import android.content.ClipData
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController

import d1.r_2

import f3.l_2

import g4.B_2
import g4.K_2
import g4.o1_2
import g4.s1_2
import g4.v1_2
import g4.y1_2
import g4.z0_2
import g4.z_2

import h0.Q_2

import i3.p_2
import i3.q_2
import i3.s_2
import i3.x_2

import j0.E_2
import j0.j_2

import j1.G_2

import java.io.IOException
import java.net.BindException

import k1.v_2

import kotlinx.coroutines.coroutineScope

import m3.Z_2

import q3.i_2
import q3.k_2
import q3.n_2

import wa.k0_2

import y0.c0_2
import y0.d0_2

class RoleHolder : e3.c_2, l_2, f7.a_2, B_2, h2.d_2, h2.f_2, i_2, Z_2, h0.l_2 {
    // Selects which of the implementations this instance acts as; target holds its state.
    @JvmField
    var kind: Int = 0

    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    fun A(): h5.g_2? {
        val editor = target as h_2
        val cache = editor.e as h5.f_2
        // Locking the cache keeps d(true) and the lookup together. When the cache has no entry,
        // the result is null.
        val snapshot = synchronized(cache) {
            editor.d(true)
            cache.e((editor.c as h5.b_2).a)
        }
        return if (snapshot != null) h5.g_2(snapshot) else null
    }

    /**
     * Tag 5 reads from Y6_2. Every other tag assumes I6_2, so a wrong tag fails the cast.
     */
    fun B(): Int = when (kind) {
        5 -> (target as Y6_2).d
        else -> (target as I6_2).d
    }

    fun C(): String? = when (kind) {
        5 -> (target as Y6_2).i
        else -> (target as I6_2).e
    }

    /**
     * C and D use the same kind split as B, so all three need the target type that matches the
     * kind.
     */
    fun D(): Int = when (kind) {
        5 -> (target as Y6_2).X
        else -> (target as I6_2).v
    }

    fun E(loadType: K_2): k0_2 {
        val ordinal = loadType.ordinal
        // The holder is expected to be the V4.i_2 that the one-Int constructor creates around this
        // RoleHolder for kind 11.
        val holder = target as V4.i_2
        // Only ordinals 1 and 2 carry hints. Any other ordinal, including 0, throws.
        return when (ordinal) {
            1 -> (holder.e as z_2).b
            2 -> (holder.i as z_2).b
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    fun F(index: Int): Boolean {
        if (index >= 0) {
            val list = target as B7.l_2
            if (index < list.e) {
                list.p(index).c as i0.c_2
            }
        }
        return false
    }

    /**
     * f0 is also where o, for kind 22, keeps the wrapped IOExceptions of a client whose m0 is set.
     */
    fun G(error: A5.e_2) {
        val isSessionError = error is s_2
        val client = target as q_2
        // An s_2 error calls q_2.x only while p0 is false. Every other case, including s_2 with p0
        // set, is stored in f0.
        if (isSessionError && !client.p0) {
            q_2.x(client)
        } else {
            client.f0 = error
        }
    }

    /**
     * Keeps only the latest failure in e0, replacing any earlier one; o writes the same field when
     * m0 is false. A null cause builds an exception from the message alone.
     */
    fun H(message: String, cause: IOException?) {
        val exception = if (cause == null) IOException(message) else IOException(message, cause)
        (target as q_2).e0 = exception
    }

    /**
     * The target is the o_2 that the one-Int constructor creates for kinds other than 7, 11 and
     * 21. It outlives each call, so pointer history carries from one event to the next. The
     * returned o_2 holds one new entry per change, keyed by change.a.
     */
    fun I(event: V4.e_2, coordinates: v_2): e0_2 {
        val changes = event.e as ArrayList<*>
        val size = changes.size
        val result = o_2(size)
        val count = changes.size
        for (index in 0 until count) {
            val change = changes[index] as d1.s_2
            val id = change.a
            val previousStates = target as o_2
            val previous = previousStates.d(id) as r_2?
            val previousTime: Long
            val previousPosition: Long
            val previousPressed: Boolean
            // A pointer with no stored state reports its own time and position as previous and is
            // treated as not pressed before.
            if (previous == null) {
                previousTime = change.b
                previousPosition = change.d
                previousPressed = false
            } else {
                // Stored positions are passed through coordinates.E before being reported as
                // previous.
                previousPosition = coordinates.E(previous.b)
                previousTime = previous.a
                previousPressed = previous.c
            }
            result.h(
                d1.q_2(
                    change.a,
                    change.b,
                    change.d,
                    change.e,
                    change.f,
                    previousTime,
                    previousPosition,
                    previousPressed,
                    change.g,
                    change.i,
                    change.j,
                    change.k
                ),
                change.a
            )
            val changeId = change.a
            val pressed = change.e
            // Remember pressed pointers, forget released ones
            if (pressed) {
                // Stores this change's b and c, which the next event reads back as the previous
                // time and as the position passed through coordinates.E. Suppose pointer 3 is
                // pressed in two events and released in a third. The first event reports no
                // earlier press, the second and third report pressed, and the third removes the
                // entry.
                previousStates.h(r_2(change.b, change.c, pressed), changeId)
            } else {
                previousStates.i(changeId)
            }
        }
        return e0_2(result, 9, event)
    }

    /**
     * coroutineScope returns only after everything launched inside s1_2 has finished. Any o1_2
     * raised for another holder, and any other exception, reaches the caller.
     */
    suspend fun J(i: Int, function: suspend () -> Unit) {
        try {
            coroutineScope(s1_2(this, i, function, null))
        } catch (cancellation: o1_2) {
            // Only swallow cancellations raised for this runner
            if (cancellation.d !== this) {
                throw cancellation
            }
        }
    }

    /**
     * Suppose L_2.k accepts image/png; it then gives the 4 result, and image/avif gives 1 on SDK
     * 33. A mime type that L_2.k rejects gives 0, even if it is image/png.
     */
    fun K(format: t_2): Int {
        val mimeType = format.m
        // A missing mime type, or one rejected by L_2.k, yields the 0 result.
        if (mimeType != null && L_2.k(mimeType)) {
            val sdkInt = w_2.a
            // AVIF needs SDK 34 and HEIC/HEIF need SDK 26. On older SDKs they get the 1 result,
            // the same as unlisted types.
            when (mimeType) {
                "image/avif" -> if (sdkInt >= 34) {
                    return O_2.m(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return O_2.m(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return O_2.m(4, 0, 0, 0)
            }
            return O_2.m(1, 0, 0, 0)
        }
        return O_2.m(0, 0, 0, 0)
    }

    override fun a(): Int = (target as E_2).l()

    override fun b(params: Bundle) {
        (target as MediaCodec).setParameters(params)
    }

    /**
     * c, f, u and t read the ContentInfo that the kind-16 constructor stores.
     */
    override fun c(): ClipData = (target as ContentInfo).clip

    /**
     * Both queue methods pass offset 0, so input must start at the beginning of the codec buffer.
     * The secure one takes its CryptoInfo from info.i.
     */
    override fun d(bufferIndex: Int, info: M4.b_2, presentationTimeUs: Long, flags: Int) {
        val cryptoInfo = info.i as MediaCodec.CryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(bufferIndex, 0, cryptoInfo, presentationTimeUs, flags)
    }

    override fun e(bufferIndex: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (target as MediaCodec).queueInputBuffer(bufferIndex, 0, size, presentationTimeUs, flags)
    }

    override fun f(): Int = (target as ContentInfo).flags

    /**
     * flush, r, shutdown and start do nothing for any kind.
     */
    override fun flush() {}

    /**
     * Only kind 22 acts. Its client passes the same p0 guard as G before q_2.x is called.
     */
    override fun g(k: k_2, j: Long, j1: Long) {
        when (kind) {
            22 -> {
                val task = k as i3.e_2
                val client = target as q_2
                // When s() is nonzero, only the first holder bound to this task has a() called,
                // v.i0 is set to 1, and q_2.x is skipped.
                if (client.s() != 0L) {
                    var i = 0
                    // The loop stops at the first holder whose a.b is this task.
                    while (i < client.w.size) {
                        val holder = client.w[i] as p_2
                        if (holder.a.b === task) {
                            holder.a()
                            break
                        }
                        i++
                    }
                    client.v.i0 = 1
                    return
                }
                if (!client.p0) {
                    q_2.x(client)
                }
            }
            else -> {
                k as i3.v_2
            }
        }
    }

    /**
     * Builds the ContentInfo from the builder target and wraps it in a new kind-16 holder, so the
     * result answers c, f, u and t.
     */
    override fun h(): h2.g_2 = h2.g_2(RoleHolder((target as ContentInfo.Builder).build()))

    override fun i(k: k_2, j: Long, j1: Long, b: Boolean) {
        when (kind) {
            22 -> {
                k as i3.e_2
            }
            else -> {
                k as i3.v_2
            }
        }
    }

    /**
     * j, m and n hand the bundle, URI or int to h2.c_2 together with the target, which must be a
     * ContentInfo.Builder.
     */
    override fun j(bundle: Bundle) {
        h2.c_2.q(target as ContentInfo.Builder, bundle)
    }

    /**
     * Takes the a of the last visible item; an empty visible list makes last() throw
     * NoSuchElementException.
     */
    override fun k(): Int = (((target as E_2).k().a as List<*>).last() as j_2).a

    override fun l(viewportHint: y1_2) {
        // snapshot is the z0_2 that the kind-12 constructor stores.
        val snapshot = target as z0_2
        val hintHandler = snapshot.f
        // Only a v1_2 hint is passed as the access hint. The update always carries the hint,
        // whatever its type.
        val accessHint = if (viewportHint is v1_2) viewportHint else null
        val update = H0.a_2(10, viewportHint)
        (hintHandler.target as V4.i_2).M(accessHint, update)
    }

    override fun m(uri: Uri) {
        h2.c_2.p(target as ContentInfo.Builder, uri)
    }

    override fun n(i: Int) {
        h2.c_2.o(target as ContentInfo.Builder, i)
    }

    override fun o(
        k: k_2,
        j: Long,
        j1: Long,
        iOException: IOException,
        i: Int
    ): b4.e_2 {
        when (kind) {
            22 -> {
                val task = k as i3.e_2
                val client = target as q_2
                // Without m0, every IOException is only recorded in e0, and the result is always
                // n_2.w.
                if (!client.m0) {
                    client.e0 = iOException
                } else if (iOException.cause is BindException) {
                    // Retry a few times when the port could not be bound
                    if (client.o0++ < 3) {
                        return n_2.v
                    }
                } else {
                    // Other failures are wrapped with the task's e.b text and kept in f0 instead
                    // of ending the load right here.
                    client.f0 = A5.e_2(task.e.b.toString(), iOException)
                }
                return n_2.w
            }
            else -> {
                k as i3.v_2
                if (!(target as x_2).X) {
                    (target as x_2).d
                }
                return n_2.w
            }
        }
    }

    override fun p(i: Int, i1: Int) {
        val state = target as E_2
        // This is float division, so an n() of zero gives Infinity or NaN instead of throwing. For
        // example, i1=30 and n()=120 gives 0.25.
        val fraction = i1.toFloat() / state.n()
        val position = state.c
        (position.c as d0_2).k(i)
        (position.f as Q_2).a(i)
        (position.d as c0_2).k(fraction)
        position.e = null
        val remeasurement = state.w.value as G_2?
        remeasurement?.k()
    }

    override fun q(): Int = (target as E_2).e

    override fun r() {}

    /**
     * Returns the m of the visible item whose a equals i; only an item that is not visible is
     * estimated.
     */
    override fun s(i: Int): Float {
        val state = target as E_2
        val visibleItems = state.k().a as List<*>
        val size = visibleItems.size
        var item: j_2? = null
        for (index in 0 until size) {
            val candidate = visibleItems[index] as j_2
            if (candidate.a == i) {
                item = candidate
                break
            }
        }
        return if (item == null) {
            // Estimate the offset of an item that is not laid out
            val distance = (i - state.j()).toFloat()
            val pageSize = state.m()
            distance * ((state.o.value as j0.x_2).c + pageSize) - (state.c.d as c0_2).h() * state.n()
        } else {
            item.m
        }
    }

    override fun shutdown() {}

    override fun start() {}

    override fun t(): ContentInfo = target as ContentInfo

    /**
     * Kind 16 wraps the ContentInfo's own text in ContentInfoCompat{...}. Kinds other than 16 and
     * 27 use Object's default text.
     */
    override fun toString(): String =
        when (kind) {
            16 -> {
                "ContentInfoCompat{" + (target as ContentInfo) + "}"
            }
            27 -> {
                ib.b_2.f
                // substring(7) drops "method-", so the text is "execution(" + m() + ")".
                StringBuffer().append("method-execution".substring(7)).append("(")
                    .append((target as Ua.n_2).m()).append(")").toString()
            }
            else -> {
                super.toString()
            }
        }

    override fun u(): Int = (target as ContentInfo).source

    /**
     * The i3.n_2 is posted to client.e, so it runs later from that queue instead of inside v.
     */
    override fun v() {
        val client = target as q_2
        client.e.post(i3.n_2(client, 1))
    }

    override fun w(): Int = (target as E_2).d

    /**
     * Repeated keys append to the same list in call order, and duplicates are kept.
     */
    fun x(key: String, value: String) {
        // Keys are trimmed and passed through i3.m.b, while values are only trimmed. The target
        // must be the W_2 that the kind-21 constructor creates, and a key's list is created with
        // its first value.
        val headerKey = i3.m.b(key.trim())
        val headerValue = value.trim()
        val builder = target as W_2
        C7.t_2.d(headerKey, headerValue)
        val headers = builder.e as y_2
        @Suppress("UNCHECKED_CAST")
        var values = headers.get(headerKey) as MutableCollection<Any?>?
        if (values == null) {
            values = ArrayList()
            headers.put(headerKey, values)
        }
        values.add(headerValue)
    }

    /**
     * Every element must be a String, or the cast throws.
     */
    fun y(headers: List<*>) {
        var i = 0
        while (i < headers.size) {
            val header = headers[i] as String
            // The line is split at the first colon, and one whitespace character after it is
            // dropped. "a: b: c" gives key "a" and value "b: c". Lines without a colon are
            // skipped.
            val fields = header.split(Regex(":\\s?"), 2)
            if (fields.size == 2) {
                x(fields[0], fields[1])
            }
            i++
        }
    }

    fun z(): i3.m {
        return i3.m(this)
    }

    constructor(i: Int, z: Boolean) {
        kind = i
    }

    constructor(format: Ja.s_2) {
        kind = 14
        target = format
    }

    constructor(f0: f0_2) {
        kind = 25
        target = C7.L_2.t(f0)
    }

    constructor(z: Boolean) {
        kind = 13
        // f3.c_2 receives this holder before its constructor has returned.
        target = f3.c_2(this, z)
    }

    constructor(view: View) {
        kind = 17
        // From SDK 30 the view is wrapped in h2.C_2 with b set. Older SDKs use P2.a_2.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = h2.C_2(view)
            controller.b = view
            target = controller
        } else {
            target = P2.a_2(view)
        }
    }

    /**
     * Uses the same kind 17 as the View constructor, but the h2.C_2 is built without a view and
     * holds the insets controller in c.
     */
    constructor(insetsController: WindowInsetsController) {
        kind = 17
        val controller = h2.C_2(null)
        controller.c = insetsController
        target = controller
    }

    /**
     * Delegating to this(21) sets target to a W_2, which x needs for its cast, so the headers can
     * only be added afterwards.
     */
    constructor(userAgent: String, sessionId: String?, cSeq: Int) : this(21) {
        x("User-Agent", userAgent)
        x("CSeq", cSeq.toString())
        if (sessionId != null) {
            x("Session", sessionId)
        }
    }

    constructor(i: Int) {
        kind = i
        when (i) {
            7 -> target = X2.d_2(29)
            11 -> target = V4.i_2(this)
            21 -> target = W_2(14)
            else -> target = o_2(null)
        }
    }

    constructor(pageFetcherSnapshot: z0_2) {
        kind = 12
        target = pageFetcherSnapshot
    }

    constructor(info: ContentInfo) {
        kind = 16
        target = info
    }

    /**
     * The target built here by h2.c_2.e is what j, m, n and h cast to ContentInfo.Builder.
     */
    constructor(data: ClipData, i: Int) {
        kind = 15
        target = h2.c_2.e(data, i)
    }
}
