// Stand-in for the navigation library's destination.
package e4

open class A_2
