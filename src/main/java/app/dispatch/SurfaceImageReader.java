/*
 * Serves one of several unrelated roles in a single class, chosen by the constructor and recorded
 * in type, with delegate, payload and paused reinterpreted for each role. Type 2 wraps an
 * ImageReader and runs every proxy call under the payload lock object. Type 0 keeps a
 * characteristics cache and a ten-bit flag beside the static dynamic-range helpers. Type 3 picks
 * instance factories from registered creators, and the int constructor builds request sets,
 * listener queues or a slot map with a callback vector. The observer methods forward to the
 * delegate unless paused is set, and toString switches on type to describe the active role.
 */
package app.dispatch;

import app.util.ErrorHooks;
import app.util.Logs;
import app.util.AccessHelper;

import common.Failures;
import common.PreconditionChecks;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Each method casts delegate and payload to the types its own role stores, so calling a method
 * that belongs to another role fails with ClassCastException.
 */
public final class SurfaceImageReader implements reactive.ResultObserver, androidx.camera.core.impl.J_2 {
    /**
     * Role code fixed by the constructor; only toString reads it.
     */
    public final int type;
    public Object delegate;
    /**
     * For the ImageReader role this is a private lock object that every proxy method synchronises
     * on.
     */
    public Object payload;
    /**
     * Meaning depends on the role: listener detached, Unsafe allowed, start handle, hex shown,
     * ten-bit capable, a receiver flag, or a stop flag for dispatching and observing.
     */
    public boolean paused;

    /**
     * Kind 5 starts an empty weakly keyed request set plus a strong list, kind 7 only a lock
     * object with payload left null, kind 8 leaves both fields null, and any other kind builds the
     * slot map and callback vector used by runPendingCallbacks and commitNodes.
     */
    public SurfaceImageReader(int kind) {
        this.type = kind;
        switch (kind) {
            case 5:
                this.delegate = Collections.newSetFromMap(new WeakHashMap());
                this.payload = new ArrayList<>();
                return;
            case 7:
                this.delegate = new Object();
                return;
            case 8:
                return;
            default:
                long[] emptyMetadata = collection.SlotTables.emptyMetadata;
                this.delegate = new collection.SlotMap();
                // runPendingCallbacks walks only the first size entries of this vector's items,
                // not the whole array.
                this.payload = new vector.RequestType(new Function0[16]);
                return;
        }
    }

    /**
     * Narrows constraints in place to the ones the range allows. If the range has no
     * constraints, there is no restriction and constraints stays unchanged. The input must not be
     * empty.
     */
    public static void updateConstraints(HashSet constraints, imaging.RangeProfile range, StreamMapWrapper streamMapWrapper) {
        // Rejecting empty input first keeps the later emptiness test meaningful; without it every
        // range that has constraints would end in the exception.
        PreconditionChecks.checkArgument(!constraints.isEmpty(), "Cannot update already-empty constraints.");
        Set rangeConstraints = ((compat.RangeConstraintsSource) streamMapWrapper.constraintsSource).constraintsFor(range);
        if (rangeConstraints.isEmpty()) {
            return;
        }
        // Copied before retainAll changes constraints, so the error message can list them as they
        // were. When this throws, constraints is already empty.
        HashSet existingConstraints = new HashSet(constraints);
        // For example existing {A, B, C} with range constraints {B, D} leaves {B}; with range
        // constraints {D} the set becomes empty and the message lists A, B, C as the existing
        // ones.
        constraints.retainAll(rangeConstraints);
        if (!constraints.isEmpty()) {
            return;
        }
        String rangeList = TextUtils.join("\n  ", rangeConstraints);
        String existingList = TextUtils.join("\n  ", existingConstraints);
        throw new IllegalArgumentException("Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  " + range + "\nConstraints:\n  " + rangeList + "\nExisting constraints:\n  " + existingList);
    }

    /**
     * Returns an explanation for an interface or abstract class and null for any concrete class.
     * Interfaces are tested first because their modifiers also carry the abstract bit, so the
     * order decides which message appears.
     */
    public static String checkInstantiable(Class<?> cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(cls.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            StringBuilder sb = new StringBuilder("Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ");
            sb.append(cls.getName());
            sb.append("\nSee ");
            sb.append("https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class"));
            return sb.toString();
        }
        return null;
    }

    /**
     * A candidate passes only if constraints contains it and isCompatible accepts it; a miss on
     * membership is logged at debug level with both ranges.
     */
    public static boolean isCandidateValid(imaging.RangeProfile range, imaging.RangeProfile candidate, HashSet constraints) {
        if (!constraints.contains(candidate)) {
            Logs.debug("DynamicRangeResolver", "Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + range + "\nCandidate dynamic range:\n  " + candidate);
            return false;
        }
        return isCompatible(range, candidate);
    }

    /**
     * Encoding 0 in the request accepts any candidate encoding, 2 accepts any except 1, and other
     * values need an exact match; bit depth 0 likewise accepts any depth. For example request (2,
     * 10) against candidate (3, 10) passes, against (1, 10) fails, and request (4, 0) against (4,
     * 8) passes.
     */
    public static boolean isCompatible(imaging.RangeProfile range, imaging.RangeProfile candidate) {
        PreconditionChecks.checkArgument(candidate.isFullySpecified(), "Fully specified range is not actually fully specified.");
        int requested = range.encoding;
        int offered = candidate.encoding;
        if (requested == 2 && offered == 1) {
            return false;
        }
        if (requested == 2 || requested == 0 || requested == offered) {
            int bitDepth = range.bitDepth;
            return bitDepth == 0 || bitDepth == candidate.bitDepth;
        }
        return false;
    }

    /**
     * Clears the slot map and paused, then invokes the queued callbacks in insertion order and
     * empties the vector.
     */
    public static void runPendingCallbacks(SurfaceImageReader reader) {
        int i = 0;
        ((collection.SlotMap) reader.delegate).clear();
        reader.paused = false;
        vector.RequestType requestType = (vector.RequestType) reader.payload;
        // size and items are read once before the loop, so callbacks added while it runs are not
        // invoked in this pass.
        int size = requestType.size;
        if (size > 0) {
            Object[] items = requestType.items;
            do {
                ((Function0) items[i]).invoke();
                i++;
            } while (i < size);
        }
        requestType.clear();
    }

    /**
     * Copies each pending node's snapshot from its owner's update map into node.committed, then
     * empties the map, paused and the callback vector without running any callback. Metadata holds
     * one 64-bit word per group of eight slots, low byte first; a byte below 128 marks a slot to
     * visit, whose key sits at index group * 8 + slot.
     */
    public static void commitNodes(SurfaceImageReader reader) {
        collection.SlotMap pending = (collection.SlotMap) reader.delegate;
        Object[] keys = pending.keys;
        long[] metadata = pending.metadata;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // only groups holding at least one occupied slot are visited
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // Below lastGroup, ~(group - lastGroup) is non-negative, so the shifted term
                    // is 0 and all 8 slots are scanned; at group == lastGroup, ~0 >>> 31 is 1,
                    // giving 7, and the check after the loop then ends the walk.
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & word) < 128L) {
                            nodes.TrackedNode node = (nodes.TrackedNode) keys[(group << 3) + slot];
                            // Dereferences node so a null key fails here with
                            // NullPointerException.
                            node.getClass();
                            nodes.NodeSnapshot snapshot = (nodes.NodeSnapshot) ((collection.SlotMap) nodes.NodeTransactions.ownerOf(node).updates).get(node);
                            if (snapshot == null) {
                                // The throw null after this call guarantees the commit stops here
                                // even if illegalState returns.
                                Failures.illegalState("committing a node that was not updated in the current transaction");
                                throw null;
                            }
                            node.committed = snapshot;
                        }
                        // Brings the next slot's byte into the low position; the sign-extending
                        // shift is harmless because only the low 8 bits are tested.
                        word >>= 8;
                    }
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        // Reached only after every node is committed, so a failure above leaves the map, paused
        // and the vector as they were.
        pending.clear();
        reader.paused = false;
        ((vector.RequestType) reader.payload).clear();
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public int getImageFormat() {
        // All access to the wrapped reader takes the payload lock, so reads cannot interleave with
        // close or listener changes.
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            return imageReader.getImageFormat();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public app.core.CameraImage acquireLatestImage() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            Image image = null;
            try {
                image = imageReader.acquireLatestImage();
            } catch (RuntimeException e) {
                // Only this one uninitialised-context failure becomes a null result; every other
                // RuntimeException is rethrown unchanged.
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
            }
            if (image != null) {
                return new imaging.ImageWrapper(image);
            }
            return null;
        }
    }

    /**
     * Runs the payload's accept on the cancelable before passing it downstream. If accept throws,
     * FatalErrors.throwIfFatal sees the throwable first, then paused is set, the cancelable is
     * disposed, and the downstream observer still gets a subscribe call, with a disposed handle,
     * before onError.
     */
    @Override // reactive.ResultObserver
    public void subscribe(disposables.Cancelable cancelable) {
        reactive.ResultObserver observer = (reactive.ResultObserver) this.delegate;
        try {
            ((state.CameraCaptureState) this.payload).accept(cancelable);
        } catch (Throwable th) {
            app.util.FatalErrors.throwIfFatal(th);
            this.paused = true;
            cancelable.dispose();
            observer.subscribe(disposal.DisposedHandle.INSTANCE);
            observer.onError(th);
            return;
        }
        observer.subscribe(cancelable);
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public void close() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            imageReader.close();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public void clearOnImageAvailableListener() {
        synchronized (this.payload) {
            // The flag is cleared under this same lock in setOnImageAvailableListener, so it
            // tracks whether a listener is attached.
            this.paused = true;
            ImageReader imageReader = (ImageReader) this.delegate;
            imageReader.setOnImageAvailableListener(null, null);
        }
    }

    /**
     * Scans the frame's changes in order for the first whose id TouchIds.matches accepts and
     * reports its pressed flag; no match gives false, and later changes with the same id are
     * ignored.
     */
    public boolean isFlaggedAt(long id) {
        Object found;
        ArrayList changes = ((state.InputFrame) this.payload).changes;
        int size = changes.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                found = null;
                break;
            }
            found = changes.get(i);
            i++;
            if (input.TouchIds.matches(((input.TouchChange) found).id, id)) {
                break;
            }
        }
        input.TouchChange change = (input.TouchChange) found;
        return change != null && change.pressed;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public int getHeight() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            return imageReader.getHeight();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public int getMaxImages() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            return imageReader.getMaxImages();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public Surface getSurface() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            return imageReader.getSurface();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public int getWidth() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            return imageReader.getWidth();
        }
    }

    /**
     * Same null and exception handling as acquireLatestImage, but takes the oldest queued image
     * rather than the newest.
     */
    @Override // androidx.camera.core.impl.ImageReaderProxy
    public app.core.CameraImage acquireNextImage() {
        synchronized (this.payload) {
            ImageReader imageReader = (ImageReader) this.delegate;
            Image image = null;
            try {
                image = imageReader.acquireNextImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
            }
            if (image != null) {
                return new imaging.ImageWrapper(image);
            }
            return null;
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public void setOnImageAvailableListener(androidx.camera.core.impl.I_2 listener, Executor executor) {
        synchronized (this.payload) {
            this.paused = false;
            imaging.ImageAvailableRelay relay = new imaging.ImageAvailableRelay(this, executor, listener);
            ImageReader imageReader = (ImageReader) this.delegate;
            // The platform callback is delivered on the handler from MainHandlers.get() to a relay
            // built from this wrapper, the caller's executor and the listener.
            imageReader.setOnImageAvailableListener(relay, executors.MainHandlers.get());
        }
    }

    /**
     * Cancels the back-event channel with an onBack cancelled exception and then the collector
     * job; both come from the coroutine-scope constructor.
     */
    public void cancelBack() {
        CancellationException cancellation = new CancellationException("onBack cancelled");
        ((kotlinx.coroutines.channels.Channel) this.delegate).cancel(cancellation);
        ((kotlinx.coroutines.Job) this.payload).cancel(null);
    }

    /**
     * Both removals always run, because each result is stored before they are combined, and the
     * request is cleared if either collection held it. A null request returns true without
     * touching anything.
     */
    public boolean removeAndClear(requests.Request request) {
        if (request != null) {
            boolean removedFromSet = ((Set) this.delegate).remove(request);
            boolean removedFromList = ((ArrayList) this.payload).remove(request);
            boolean removed = true;
            if (!removedFromSet && !removedFromList) {
                removed = false;
            }
            if (removed) {
                request.clear();
            }
            return removed;
        }
        return true;
    }

    /**
     * useUnsafe lets getConstructor return the kind-11 factory instead of the message saying
     * Unsafe is disabled; filters are evaluated again on each lookup.
     */
    public SurfaceImageReader(Map instanceCreators, boolean useUnsafe, List filters) {
        this.type = 3;
        this.delegate = instanceCreators;
        this.paused = useUnsafe;
        this.payload = filters;
    }

    /**
     * getCrossing and toString read the layout kept in payload.
     */
    public SurfaceImageReader(boolean isStartHandle, selection.SelectionAnchor anchor, layoutinfo.SelectableLayout layout) {
        this.type = 12;
        this.paused = isStartHandle;
        this.delegate = anchor;
        this.payload = layout;
    }

    /**
     * Returns the first candidate, in the set's insertion order, whose encoding is not 1 and that
     * passes isCandidateValid, so candidate order is the priority. A request with encoding 1 gets
     * null at once, as does a run with no match, and a null or partially specified candidate fails
     * the precondition checks.
     */
    public static imaging.RangeProfile findBestRange(imaging.RangeProfile range, LinkedHashSet candidates, HashSet constraints) {
        if (range.encoding == 1) {
            return null;
        }
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            imaging.RangeProfile candidate = (imaging.RangeProfile) it.next();
            PreconditionChecks.checkNotNull(candidate, "Fully specified DynamicRange cannot be null.");
            PreconditionChecks.checkArgument(candidate.isFullySpecified(), "Fully specified DynamicRange must have fully defined encoding.");
            if (candidate.encoding != 1 && isCandidateValid(range, candidate, constraints)) {
                return candidate;
            }
        }
        return null;
    }

    @Override // reactive.ResultObserver
    public void onError(Throwable th) {
        if (this.paused) {
            ErrorHooks.onError(th);
        } else {
            ((reactive.ResultObserver) this.delegate).onError(th);
        }
    }

    @Override // reactive.ResultObserver
    public void onSuccess(Object value) {
        if (this.paused) {
            return;
        }
        ((reactive.ResultObserver) this.delegate).onSuccess(value);
    }

    /**
     * The channel is buffered and suspends senders when full; the collector is launched right away
     * with the default start and receives this object.
     */
    public SurfaceImageReader(kotlinx.coroutines.CoroutineScope scope, boolean enabled, Function2 function2, backnav.BackHandlerState handlerState) {
        this.type = 10;
        this.paused = enabled;
        this.delegate = kotlinx.coroutines.channels.ChannelKt.Channel(kotlinx.coroutines.channels.Channel.BUFFERED, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
        this.payload = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new backnav.BackEventCollector(handlerState, function2, this, null));
    }

    /**
     * Tries, in order, a registered creator for the exact type or raw type, enum set and map
     * factories, the declared no-arg constructor, default collection and map implementations, and
     * finally a constructor-free allocation. Every failure path returns a FailingFactory with a
     * message and a numeric code instead of throwing here.
     */
    public app.json.InstanceFactory getConstructor(types.TypeRef typeRef) {
        Type type = typeRef.getType();
        Class<?> rawType = typeRef.getRawType();
        if (((Map) this.delegate).get(type) == null && ((Map) this.delegate).get(rawType) == null) {
            app.json.InstanceFactory factory = null;
            if (EnumSet.class.isAssignableFrom(rawType)) {
                factory = new construction.EnumCollectionFactory(0, type);
            } else if (rawType == EnumMap.class) {
                factory = new construction.EnumCollectionFactory(1, type);
            }
            if (factory != null) {
                return factory;
            }
            app.json.InstanceFactory constructorFactory = null;
            // Computed once and reused for both the constructor path and the Unsafe fallback.
            access.AccessResult filterResult = construction.AccessFilters.evaluate((List) this.payload);
            // Interfaces also carry the abstract modifier, so they skip the constructor path too.
            if (!Modifier.isAbstract(rawType.getModifiers())) {
                try {
                    Constructor<?> declaredConstructor = rawType.getDeclaredConstructor(new Class[0]);
                    // Refused unless the verdict is ALLOW, or canAccess passes and, under
                    // BLOCK_ALL, the constructor is public too. For example under BLOCK_ALL a
                    // private constructor that canAccess accepts is still refused, with code 1.
                    if (filterResult != access.AccessResult.ALLOW && (!construction.AccessCheck.instance.canAccess(null, declaredConstructor) || (filterResult == access.AccessResult.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.getModifiers())))) {
                        StringBuilder sb = new StringBuilder("Unable to invoke no-args constructor of ");
                        sb.append(rawType);
                        sb.append("; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.");
                        constructorFactory = new construction.FailingFactory(sb.toString(), 1);
                    } else {
                        // Only an ALLOW verdict calls setAccessible; a failure there gives code 2
                        // and prevents the kind-10 factory.
                        if (filterResult == access.AccessResult.ALLOW) {
                            AccessHelper accessor = app.jsonreflect.ReflectionUtil.accessHelper;
                            try {
                                declaredConstructor.setAccessible(true);
                            } catch (Exception e) {
                                String message = "Failed making constructor '" + app.jsonreflect.ReflectionUtil.describeConstructor(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.getMessage() + app.jsonreflect.ReflectionUtil.troubleshootingHint(e);
                                constructorFactory = new construction.FailingFactory(message, 2);
                            }
                        }
                        if (constructorFactory == null) {
                            constructorFactory = new DispatchCallback(10, declaredConstructor);
                        }
                    }
                } catch (NoSuchMethodException unused) {
                }
            }
            // Null here means the type is abstract or has no no-arg constructor, so lookup moves
            // on to the collection and map defaults.
            if (constructorFactory != null) {
                return constructorFactory;
            }
            // Checked from most to least specific, so a SortedSet gets kind 7 rather than the Set
            // kind 8.
            if (Collection.class.isAssignableFrom(rawType)) {
                if (SortedSet.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(7);
                } else if (Set.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(8);
                } else if (Queue.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(9);
                } else {
                    factory = new ImageAnalysisSink(10);
                }
            } else if (Map.class.isAssignableFrom(rawType)) {
                if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(11);
                } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(12);
                } else if (SortedMap.class.isAssignableFrom(rawType)) {
                    factory = new ImageAnalysisSink(4);
                } else if ((type instanceof ParameterizedType) && !String.class.isAssignableFrom(types.TypeRef.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType())) {
                    factory = new ImageAnalysisSink(5);
                } else {
                    factory = new ImageAnalysisSink(6);
                }
            }
            if (factory != null) {
                return factory;
            }
            // Interfaces and abstract classes that reach here fail with code 0 before the
            // allocation fallback is considered.
            String instantiableError = checkInstantiable(rawType);
            if (instantiableError != null) {
                return new construction.FailingFactory(instantiableError, 0);
            }
            // Allocation without a constructor needs both an ALLOW verdict and useUnsafe; ALLOW
            // alone gives code 4 and any other verdict code 3.
            if (filterResult == access.AccessResult.ALLOW) {
                if (this.paused) {
                    return new DispatchCallback(11, rawType);
                }
                StringBuilder sb2 = new StringBuilder("Unable to create instance of ");
                sb2.append(rawType);
                sb2.append("; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.");
                String message = sb2.toString();
                // The extra hint is added only when the class declares no constructors at all.
                if (rawType.getDeclaredConstructors().length == 0) {
                    message = app.util.CommonUtils.concat(message, " Or adjust your R8 configuration to keep the no-args constructor of the class.");
                }
                return new construction.FailingFactory(message, 4);
            }
            StringBuilder sb4 = new StringBuilder("Unable to create instance of ");
            sb4.append(rawType);
            sb4.append("; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.");
            return new construction.FailingFactory(sb4.toString(), 3);
        }
        // A creator registered for the type itself wins over one for its raw type.
        Object creator = ((Map) this.delegate).get(type) != null ? ((Map) this.delegate).get(type) : ((Map) this.delegate).get(rawType);
        // The creator is looked up once; each call of the returned factory asks it for an instance
        // of the full generic type, not just the raw class.
        return () -> ((app.json.InstanceCreator) creator).createInstance(type);
    }

    public selection.CrossStatus getCrossing() {
        int start = ((layoutinfo.SelectableLayout) this.payload).startOffset;
        int end = ((layoutinfo.SelectableLayout) this.payload).endOffset;
        // Start before end is NOT_CROSSED, after is CROSSED, equal is COLLAPSED; for example
        // offsets 7 and 3 give CROSSED.
        return start < end ? selection.CrossStatus.NOT_CROSSED : start > end ? selection.CrossStatus.CROSSED : selection.CrossStatus.COLLAPSED;
    }

    public void unregisterReceiver2() {
        // The flag is cleared after unregistering, so a second call does nothing.
        if (this.paused) {
            ((Context) this.delegate).unregisterReceiver((receivers.ReceiverBridge) this.payload);
            this.paused = false;
        }
    }

    /**
     * Adding under the same lock that dispatchCallbacks polls under means a listener added
     * mid-drain is picked up by the running loop, and one added later waits for the next call.
     */
    public void addCallback(completion.TaskListener listener) {
        synchronized (this.delegate) {
            try {
                if (((ArrayDeque) this.payload) == null) {
                    this.payload = new ArrayDeque();
                }
                ((ArrayDeque) this.payload).add(listener);
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Type 13 appends the hex value only when showHex was set; roles without a case fall back to
     * Object's identity form.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 3:
                return ((Map) this.delegate).toString();
            case 5:
                return super.toString() + "{numRequests=" + ((Set) this.delegate).size() + ", isPaused=" + this.paused + "}";
            case 12:
                return "SingleSelectionLayout(isStartHandle=" + this.paused + ", crossed=" + getCrossing() + ", info=\n\t" + ((layoutinfo.SelectableLayout) this.payload) + ")";
            case 13:
                StringBuilder sb = new StringBuilder("[uuid='");
                sb.append(codec.UuidFormat.shortForm((UUID) this.delegate));
                sb.append('\'');
                sb.append(this.paused ? ", hexValue=" + codec.UuidFormat.toHex((byte[]) this.payload) : "");
                sb.append(']');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Passes the same task to each queued listener in order. paused marks a drain in progress, so
     * a concurrent call returns at once and leaves its listeners to the running loop, which polls
     * until the queue is empty and then clears the flag under the lock. A missing queue also
     * returns immediately.
     */
    public void dispatchCallbacks(Task task) {
        synchronized (this.delegate) {
            if (((ArrayDeque) this.payload) == null || this.paused) {
                return;
            }
            this.paused = true;
        }
        while (true) {
            completion.TaskListener listener;
            synchronized (this.delegate) {
                listener = (completion.TaskListener) ((ArrayDeque) this.payload).poll();
                if (listener == null) {
                    this.paused = false;
                    return;
                }
            }
            // Called outside the lock so other threads can add listeners while it runs.
            listener.onComplete(task);
        }
    }

    public SurfaceImageReader(Context context, Handler handler, receivers.ReceiverListener listener) {
        this.type = 6;
        // Keeps the application context rather than the one passed in.
        this.delegate = context.getApplicationContext();
        this.payload = new receivers.ReceiverBridge(this, handler, listener);
    }

    public SurfaceImageReader(UUID uuid, byte[] value, boolean showHex) {
        this.type = 13;
        this.delegate = uuid;
        this.payload = value;
        this.paused = showHex;
    }

    /**
     * Builds the stream map from the same cache and sets paused when the capability list holds the
     * ten-bit dynamic-range capability; a missing list leaves it false.
     */
    public SurfaceImageReader(characteristics.CharacteristicsCache cache) {
        this.type = 0;
        this.delegate = cache;
        this.payload = StreamMapWrapper.fromCharacteristics(cache);
        int[] capabilities = (int[]) cache.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean tenBitCapable = false;
        if (capabilities != null) {
            int length = capabilities.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (capabilities[i] == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_DYNAMIC_RANGE_TEN_BIT) {
                    tenBitCapable = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        this.paused = tenBitCapable;
    }

    public SurfaceImageReader(hosting.BridgeOwner owner) {
        this.type = 11;
        this.delegate = owner;
        this.payload = new app.wallet2.WalletBridge();
    }

    public SurfaceImageReader(ImageReader imageReader) {
        this.type = 2;
        this.payload = new Object();
        // Starts paused because no listener is attached yet.
        this.paused = true;
        this.delegate = imageReader;
    }
}
