// Stand-in for the media library's sliding-window estimator: its window size, the weight of new samples and whether it resets on change.
package playback

class SlidingEstimator(@JvmField val windowSize: Int, @JvmField val weight: Float, @JvmField val resetOnChange: Boolean)
