// Stand-in for the support library's view tagger: the tag ids it stamps (-1 for none).
package support

class ViewTagger(val timestampTagId: Int, val clearTagId: Int)
