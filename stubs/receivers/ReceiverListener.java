// Stand-in for the media library's becoming-noisy listener: told when audio output is about to turn loud.
package receivers;

public interface ReceiverListener {
    void onAudioBecomingNoisy();
}
