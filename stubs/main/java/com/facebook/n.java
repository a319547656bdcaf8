// Stand-in for the Facebook SDK's login callback: a() cancelled, a(result) succeeded, b() failed.
package com.facebook;

public interface n {
    void a();

    void a(Object result);

    void b();
}
