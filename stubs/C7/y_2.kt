// Stand-in for the collections library's insertion-ordered hash map.
package C7

class y_2(expectedSize: Int) : java.util.LinkedHashMap<Any?, Any?>(expectedSize)
