// Stand-in for the support library's content info: it reads through its view (a).
package h2

class g_2(@JvmField val a: f_2)
