// Stand-in for the reactive library's subscription consumer: keeps the last value it accepted.
package state;

public class CameraCaptureState {
    public final int kind;
    public Object accepted;

    public CameraCaptureState(int kind, byte flags) {
        this.kind = kind;
    }

    public void accept(Object value) {
        this.accepted = value;
    }
}
