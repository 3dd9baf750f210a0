// Stand-in for the navigation library's view-model store provider of back stack entries.
package e4

interface s_2
