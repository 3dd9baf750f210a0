package app.http

/** The response of an HTTP call. */
class HttpResponse
