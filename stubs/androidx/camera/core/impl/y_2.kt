// Stand-in for the camera library's option priority, highest first.
package androidx.camera.core.impl

enum class y_2 { ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL }
