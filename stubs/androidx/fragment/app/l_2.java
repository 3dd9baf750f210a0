// Stand-in for androidx.fragment's transition effect: the transition between two fragments, and whether it is a pop.
package androidx.fragment.app;

public class l_2 {
    /** True when the transition pops the back stack. */
    public final boolean o;

    public l_2(boolean pop) {
        this.o = pop;
    }
}
