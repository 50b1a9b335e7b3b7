/* Stand-in for the native library proton_authenticator_common_mobile: entry sorting, sync
 * planning and issuer look-up. Not the real library. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include "ffi.h"

enum { S_SYNCED = 1, S_PENDING_SYNC, S_PENDING_TO_DELETE };
enum { OP_UPSERT = 1, OP_DELETE_LOCAL, OP_DELETE_LOCAL_AND_REMOTE, OP_PUSH };

typedef struct { Model entry; int64_t modify_time; int32_t order; } Ordered;

static Ordered *ordered_read(RustBuffer b, size_t *n) {
    Rd r = rd_of(b);
    int32_t count = rd_i32(&r);
    *n = count > 0 && (size_t)count <= r.len ? (size_t)count : 0;
    Ordered *o = calloc(*n + 1, sizeof *o);
    for (size_t i = 0; i < *n; i++) {
        model_read(&r, &o[i].entry);
        o[i].modify_time = rd_i64(&r);
        o[i].order = rd_i32(&r);
    }
    buf_free(b);
    return o;
}

static int by_order(const void *a, const void *b) {
    const Ordered *x = a, *y = b;
    if (x->order != y->order) return x->order < y->order ? -1 : 1;
    return x->modify_time < y->modify_time ? -1 : x->modify_time > y->modify_time;
}

RustBuffer FN(method_authenticatorentrysorter_sort)(void *self, RustBuffer local, RustBuffer remote,
                                                  RustCallStatus *st) {
    (void)st;
    size_t nl, nr, n = 0;
    Ordered *l = ordered_read(local, &nl), *r = ordered_read(remote, &nr);
    Ordered *all = calloc(nl + nr + 1, sizeof *all);
    for (size_t i = 0; i < nl; i++) all[n++] = l[i];
    for (size_t j = 0; j < nr; j++) {
        size_t i = 0;
        while (i < nl && strcmp(all[i].entry.id, r[j].entry.id)) i++;
        if (i == nl) {
            all[n++] = r[j];
        } else if (all[i].order != r[j].order && r[j].modify_time > all[i].modify_time) {
            model_free(&all[i].entry);
            all[i] = r[j];
        } else {
            model_free(&r[j].entry);
        }
    }
    qsort(all, n, sizeof *all, by_order);
    Wr w = {0};
    wr_i32(&w, (int32_t)n);
    for (size_t i = 0; i < n; i++) {
        model_write(&w, &all[i].entry);
        wr_i64(&w, all[i].modify_time);
        wr_i32(&w, (int32_t)i);
        model_free(&all[i].entry);
    }
    free(l);
    free(r);
    free(all);
    obj_release(self);
    return wr_done(&w);
}

static void operation(Wr *w, const char *remote_id, const uint32_t *revision, const Model *m, int op) {
    wr_opt_str(w, remote_id);
    wr_u8(w, revision != NULL);
    if (revision) wr_i32(w, (int32_t)*revision);
    model_write(w, m);
    wr_i32(w, op);
}

RustBuffer FN(method_syncoperationchecker_calculate_operations)(void *self, RustBuffer remote, RustBuffer local,
                                                              RustCallStatus *st) {
    (void)st;
    Rd rr = rd_of(remote), lr = rd_of(local);
    int32_t nr = rd_i32(&rr), nl = rd_i32(&lr);
    nr = nr > 0 && (size_t)nr <= rr.len ? nr : 0;
    nl = nl > 0 && (size_t)nl <= lr.len ? nl : 0;
    typedef struct { Model entry; int32_t state; int64_t modify_time; int has_local; int64_t local_time; int matched; } Local;
    Local *l = calloc((size_t)nl + 1, sizeof *l);
    for (int32_t i = 0; i < nl; i++) {
        model_read(&lr, &l[i].entry);
        l[i].state = rd_i32(&lr);
        l[i].modify_time = rd_i64(&lr);
        if ((l[i].has_local = rd_u8(&lr))) l[i].local_time = rd_i64(&lr);
    }
    Wr ops = {0}, w = {0};
    int32_t count = 0;
    for (int32_t j = 0; j < nr; j++) {
        char *remote_id = rd_str(&rr);
        uint32_t revision = (uint32_t)rd_i32(&rr);
        Model m = {0};
        model_read(&rr, &m);
        int64_t modify_time = rd_i64(&rr);
        Local *mine = NULL;
        for (int32_t i = 0; i < nl && !mine; i++)
            if (!strcmp(l[i].entry.id, m.id)) mine = &l[i];
        if (!mine) {
            operation(&ops, remote_id, &revision, &m, OP_UPSERT), count++;
        } else {
            int equal = model_equal(&mine->entry, &m);
            mine->matched = 1;
            if (mine->state == S_PENDING_TO_DELETE)
                operation(&ops, remote_id, &revision, &mine->entry, OP_DELETE_LOCAL_AND_REMOTE), count++;
            else if (mine->state == S_PENDING_SYNC && !equal && mine->has_local && mine->local_time >= modify_time)
                operation(&ops, remote_id, &revision, &mine->entry, OP_PUSH), count++;
            else if (mine->state == S_PENDING_SYNC || !equal)
                operation(&ops, remote_id, &revision, &m, OP_UPSERT), count++;
        }
        model_free(&m);
        free(remote_id);
    }
    for (int32_t i = 0; i < nl; i++) {
        if (!l[i].matched)
            operation(&ops, NULL, NULL, &l[i].entry, l[i].state == S_PENDING_SYNC ? OP_PUSH : OP_DELETE_LOCAL), count++;
        model_free(&l[i].entry);
    }
    free(l);
    wr_i32(&w, count);
    wr_raw(&w, ops.p, ops.len);
    free(ops.p);
    buf_free(remote);
    buf_free(local);
    obj_release(self);
    return wr_done(&w);
}

static const char *const ISSUERS[][2] = {
    {"Amazon", "amazon.com"},       {"Apple", "apple.com"},         {"Binance", "binance.com"},
    {"Bitwarden", "bitwarden.com"}, {"Cloudflare", "cloudflare.com"}, {"Coinbase", "coinbase.com"},
    {"Discord", "discord.com"},     {"Dropbox", "dropbox.com"},     {"Facebook", "facebook.com"},
    {"GitHub", "github.com"},       {"GitLab", "gitlab.com"},       {"Google", "google.com"},
    {"Instagram", "instagram.com"}, {"LinkedIn", "linkedin.com"},   {"Microsoft", "microsoft.com"},
    {"PayPal", "paypal.com"},       {"Proton", "proton.me"},        {"Reddit", "reddit.com"},
    {"Slack", "slack.com"},         {"Steam", "steampowered.com"},  {"Twitch", "twitch.tv"},
    {"Twitter", "twitter.com"},     {"X", "x.com"},
};

RustBuffer FN(method_authenticatorissuermapper_lookup)(void *self, RustBuffer issuer, RustCallStatus *st) {
    (void)st;
    char *raw = str_of_buf(issuer), *name = trim_dup(raw);
    Wr w = {0};
    size_t i = 0, n = sizeof ISSUERS / sizeof ISSUERS[0];
    while (i < n && strcasecmp(ISSUERS[i][0], name)) i++;
    wr_u8(&w, i < n);
    if (i < n) {
        char url[128];
        snprintf(url, sizeof url, "https://%s/favicon.ico", ISSUERS[i][1]);
        wr_str(&w, ISSUERS[i][1]);
        wr_str(&w, url);
    }
    free(raw);
    free(name);
    obj_release(self);
    return wr_done(&w);
}
