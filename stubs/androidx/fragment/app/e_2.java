// Stand-in for androidx.fragment's animation effect: the animation run for one operation.
package androidx.fragment.app;

public class e_2 {
    /** What the animation belongs to. */
    public final Info c;

    public e_2(Info info) {
        this.c = info;
        info.a.effects.add(this);
    }

    /** The animation's details: the operation it animates. */
    public static class Info {
        public final D0_2 a;

        public Info(D0_2 operation) {
            this.a = operation;
        }
    }
}
