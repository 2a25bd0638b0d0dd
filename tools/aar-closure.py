#!/usr/bin/env python3
"""Flatten the dependency closure of Android (AAR) libraries the way Gradle would (highest version wins,
Gradle constraints published as <dependencyManagement> honoured), because Maven cannot use Google's POMs
as they are (AARs referenced as type jar, strict ranges [x,x], nearest-wins picks too-old versions).
Usage: aar-closure.py G:A:V [=G:A:V (forced version)] ...   (uses ~/.m2; missing POMs are fetched with `mvn dependency:get`)
Prints one line per artifact: G:A:V:TYPE  (TYPE aar|jar; pom-only KMP roots are skipped)."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
WALK = ('androidx.', 'com.google.android.material', 'io.github.cymchad', 'com.github.bumptech', 'io.github.youth5201314', 'com.kongzue', 'com.journeyapps', 'com.blankj', 'io.github.lucksiege', 'com.google.android.exoplayer', 'com.daimajia', 'com.umeng', 'com.alipay', 'com.tencent.mm')   # groups whose POMs we flatten

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            m = re.match(r'([a-z]+)(\d*)', p.lower()) or re.match(r'(.*)()', p)
            rank = {'alpha': -3, 'beta': -2, 'rc': -1}.get(m.group(1), -4)
            out.append((1 if rank > -4 else 0, rank, int(m.group(2) or 0)))
    while out and out[-1] == (2, 0, ''): out.pop()
    return [(a, b, str(c)) for a, b, c in out]
def vmax(a, b): return a if vkey(a) >= vkey(b) else b

def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def load_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       cwd=tempfile.gettempdir(), stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(p): sys.exit(f'MISSING POM {g}:{a}:{v}')
    t = ET.parse(p).getroot(); ns = {'m': t.tag[1:].split('}')[0]} if t.tag.startswith('{') else {}
    q = lambda e, n: e.find(('m:' if ns else '') + n, ns)
    pk = q(t, 'packaging'); pk = pk.text if pk is not None else 'jar'
    def deps(sec):
        r = []
        if sec is None: return r
        for d in sec.findall(('m:' if ns else '') + 'dependency', ns):
            f = lambda n: (q(d, n).text.strip() if q(d, n) is not None and q(d, n).text else None)
            if f('optional') == 'true' or (f('scope') or 'compile') not in ('compile', 'runtime'): continue
            ver = (f('version') or '').strip('[]()').split(',')[0]
            r.append((f('groupId'), f('artifactId'), ver, f('type') or 'jar'))
        return r
    dm = q(t, 'dependencyManagement')
    return pk, deps(q(t, 'dependencies')), deps(q(dm, 'dependencies') if dm is not None else None)

def closure(roots):
    chosen = {}; constraints = {}
    changed = True
    while changed:
        changed = False
        seen = set(); stack = list(roots)
        want = {}
        while stack:
            g, a, v = stack.pop()
            key = (g, a); v = vmax(v, want.get(key, v)); v = vmax(v, constraints.get(key, v))
            if key in FORCED: v = FORCED[key]
            if (g, a, v) in seen: continue
            seen.add((g, a, v)); want[key] = FORCED.get(key) or vmax(v, want.get(key, v))
            if not g.startswith(WALK): continue
            pk, ds, dm = load_pom(g, a, v)
            for dg, da, dv, dt in ds:
                if dv: stack.append((dg, da, dv))
            for dg, da, dv, dt in dm:
                if dv and dg.startswith(WALK):
                    nv = vmax(dv, constraints.get((dg, da), dv))
                    if constraints.get((dg, da)) != nv: constraints[(dg, da)] = nv
        # apply constraints to artifacts that are present, repeat until stable
        for k, v in list(want.items()):
            if k in constraints and vmax(v, constraints[k]) != v: changed = True
        final = {}
        for k, v in want.items():
            # keep only the highest version per artifact
            final[k] = FORCED.get(k) or vmax(v, final.get(k, v))
        if final == chosen and not changed: break
        chosen = final
        if not changed: break
    return chosen, constraints

FORCED = {tuple(r[1:].split(':')[:2]): r[1:].split(':')[2] for r in sys.argv[1:] if r.startswith('=')}
roots = [tuple(r.lstrip('=').split(':')[:3]) for r in sys.argv[1:]]
chosen, cons = closure(roots)
for (g, a), v in sorted(chosen.items()):
    t = 'jar'
    if g.startswith(WALK):
        pk, _, _ = load_pom(g, a, v)
        if pk == 'pom': continue
        t = 'aar' if pk == 'aar' or os.path.exists(pom_path(g, a, v)[:-4] + '.aar') else ('aar' if pk == 'aar' else 'jar')
    print(f'{g}:{a}:{v}:{t}')
