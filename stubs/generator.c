/* Stand-in for the native library proton_authenticator_common_mobile: the code generator with
 * its thread and callbacks, and the benchmark. Not the real library. */
#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "ffi.h"

typedef struct { Obj base; uint32_t period_ms; int only_on_change; uint64_t time_handle; } Generator;

typedef struct {
    Obj base;
    Generator *gen;
    Model *entries;
    size_t count;
    uint64_t callback;
    pthread_t thread;
    pthread_mutex_t lock, join_lock;
    pthread_cond_t wake;
    int cancelled, joined, callback_freed;
} Handle;

static void generator_drop(Obj *o) {
    Generator *g = (Generator *)o;
    time_vtable->free(g->time_handle);
}

void *FN(constructor_mobiletotpgenerator_new)(int32_t period_ms, int8_t only_on_change, void *current_time,
                                              RustCallStatus *st) {
    (void)st;
    Generator *g = obj_new(sizeof *g, generator_drop);
    g->period_ms = (uint32_t)period_ms;
    g->only_on_change = only_on_change != 0;
    g->time_handle = (uint64_t)(uintptr_t)current_time;
    return g;
}

/* The serialized codes of every entry at `now`, and the current codes alone for comparison. */
static RustBuffer codes_at(const Handle *h, uint64_t now, Wr *cur) {
    Wr w = {0};
    Err e;
    wr_i32(&w, (int32_t)h->count);
    for (size_t i = 0; i < h->count; i++) {
        char c[16] = "", n[16] = "";
        model_codes(&h->entries[i], now, c, n, &e);
        wr_str(&w, c);
        wr_str(&w, n);
        model_write(&w, &h->entries[i]);
        wr_raw(cur, c, strlen(c) + 1);
    }
    return wr_done(&w);
}

static void *generator_loop(void *arg) {
    Handle *h = arg;
    Wr last = {0};
    int first = 1;
    pthread_mutex_lock(&h->lock);
    while (!h->cancelled) {
        pthread_mutex_unlock(&h->lock);
        uint64_t now = 0;
        RustCallStatus cs = {0};
        time_vtable->now(h->gen->time_handle, &now, &cs);
        if (cs.code == 0) {
            Wr current = {0};
            RustBuffer codes = codes_at(h, now, &current);
            int changed = current.len != last.len || (current.len && memcmp(current.p, last.p, current.len));
            if (first || changed || !h->gen->only_on_change) {
                uint8_t out;
                RustCallStatus cb = {0};
                callback_vtable->on_codes(h->callback, codes, &out, &cb);
                callback_status_done(&cb);
            } else {
                buf_free(codes);
            }
            free(last.p);
            last = current;
            first = 0;
        }
        callback_status_done(&cs);
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_sec += h->gen->period_ms / 1000;
        until.tv_nsec += (long)(h->gen->period_ms % 1000) * 1000000L;
        if (until.tv_nsec >= 1000000000L) until.tv_sec++, until.tv_nsec -= 1000000000L;
        pthread_mutex_lock(&h->lock);
        while (!h->cancelled && pthread_cond_timedwait(&h->wake, &h->lock, &until) != ETIMEDOUT) {}
    }
    pthread_mutex_unlock(&h->lock);
    free(last.p);
    return NULL;
}

/* Stops the thread and, once it has ended, lets go of the Kotlin callback. */
static void handle_stop(Handle *h) {
    pthread_mutex_lock(&h->join_lock);
    pthread_mutex_lock(&h->lock);
    h->cancelled = 1;
    pthread_cond_broadcast(&h->wake);
    pthread_mutex_unlock(&h->lock);
    if (!h->joined && !pthread_equal(pthread_self(), h->thread)) {
        pthread_join(h->thread, NULL);
        h->joined = 1;
    }
    if (h->joined && !h->callback_freed) {
        callback_vtable->free(h->callback);
        h->callback_freed = 1;
    }
    pthread_mutex_unlock(&h->join_lock);
}

static void handle_drop(Obj *o) {
    Handle *h = (Handle *)o;
    handle_stop(h);
    models_free(h->entries, h->count);
    obj_release(h->gen);
}

void *FN(method_mobiletotpgenerator_start)(void *self, RustBuffer entries, void *callback, RustCallStatus *st) {
    Generator *g = self;
    Rd r = rd_of(entries);
    size_t n;
    Model *m = models_read(&r, &n);
    Err e;
    buf_free(entries);
    for (size_t i = 0; i < n; i++) {
        char c[16], x[16];
        if (model_codes(&m[i], 0, c, x, &e)) {
            status_error(st, &e);
            callback_vtable->free((uint64_t)(uintptr_t)callback);
            models_free(m, n);
            obj_release(g);
            return NULL;
        }
    }
    Handle *h = obj_new(sizeof *h, handle_drop);
    h->gen = g; /* keeps the reference that this call received */
    h->entries = m;
    h->count = n;
    h->callback = (uint64_t)(uintptr_t)callback;
    pthread_mutex_init(&h->lock, NULL);
    pthread_mutex_init(&h->join_lock, NULL);
    pthread_cond_init(&h->wake, NULL);
    pthread_create(&h->thread, NULL, generator_loop, h);
    return h;
}

void FN(method_mobiletotpgenerationhandle_cancel)(void *self, RustCallStatus *st) {
    (void)st;
    handle_stop(self);
    obj_release(self);
}

typedef struct { Obj base; uint64_t milliseconds; } Benchmark;

void *FN(constructor_mobiletotpbenchmark_new)(uint64_t milliseconds, RustCallStatus *st) {
    (void)st;
    Benchmark *b = obj_new(sizeof *b, NULL);
    b->milliseconds = milliseconds;
    return b;
}

static uint64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (uint64_t)t.tv_sec * 1000 + (uint64_t)t.tv_nsec / 1000000;
}

uint64_t FN(method_mobiletotpbenchmark_run)(void *self, RustBuffer model, RustCallStatus *st) {
    Benchmark *b = self;
    Model m = {0};
    Rd r = rd_of(model);
    Err e;
    uint64_t count = 0, start = now_ms();
    char c[16], x[16];
    model_read(&r, &m);
    buf_free(model);
    do {
        if (model_codes(&m, start / 1000 + count, c, x, &e)) {
            status_error(st, &e);
            count = 0;
            break;
        }
        count++;
    } while (now_ms() - start < b->milliseconds);
    model_free(&m);
    obj_release(self);
    return count;
}
