// Stand-in for the JSON library's failing instance creator: creating an instance throws the stored message.
package construction;

public final class FailingFactory implements app.json.InstanceFactory {
    public final String message;
    public final int kind;

    public FailingFactory(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object createInstance() {
        // Gson throws JsonIOException here; this stub throws IllegalStateException.
        throw new IllegalStateException(message);
    }
}
