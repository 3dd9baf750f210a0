// Stand-in for the serialization library's output format.
package Ja

class s_2
