// Stand-in for the task library's Task: a unit of work whose result comes later.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
