// Stand-in for LiteHttp 1.x's HttpMethod.
package com.litesuits.http.request.param;

public enum HttpMethod { Get, Post }
