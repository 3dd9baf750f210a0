// Stand-in for the wallet-adapter library's request errors, sent to the dApp as JSON-RPC errors.
package scenario

class NotAuthorizedException(message: String) : Exception(message)

class RequestDeclinedException(message: String) : Exception(message)
