#!/usr/bin/env python3
"""android-lock: resolve android-deps.txt into a flat, locked dependency list in pom.xml.

Maven can't resolve the AndroidX/Google world itself (see shared/BUILD-NOTES.md, traps 1-4), so
this resolves the roots in android-deps.txt (`compile|test g:a:v` lines, `#` comments; `jvm g:a`
takes the standard-JVM variant of that KMP module, not the Android one) the way Gradle does:
.module metadata when published (Android/JVM runtime variant, KMP `available-at` redirects), else
the POM (parents, properties, dependencyManagement/BOM imports); compile+runtime deps; exclusions;
highest version wins ([x], [x,) read as x); constraints and platform deps count for modules in the
graph; iterated to a fixpoint; a version the registry does not serve falls back to the highest
served one that something asks for. The type is what the registry serves (aar, else jar, else dropped);
scope compile if reachable from a compile root, else test. It writes one <dependency> per artifact
(explicit type, *:* exclusion) between the BEGIN/END android-lock lines of pom.xml; robolectric,
junit, kotlin-stdlib* and kotlin-reflect are left to the pom itself.

Not run by the build: rerun it by hand (`python3 tools/android-lock.py`) whenever android-deps.txt
changes, and commit pom.xml. `--why g:a ...` shows who asks for which version. Downloads (and
"not served" answers) are cached in ~/.cache/android-lock; a warm run takes seconds.
"""
import functools, json, os, re, sys, urllib.error, urllib.request
import xml.etree.ElementTree as ET
from collections import defaultdict
from concurrent.futures import ThreadPoolExecutor

REPO = 'https://repo.maven.apache.org/maven2/'
CACHE = os.path.expanduser('~/.cache/android-lock')
TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DEPS, POM = os.path.join(TOP, 'android-deps.txt'), os.path.join(TOP, 'pom.xml')
OMIT = re.compile(r'^(org\.robolectric:.*|junit:junit|org\.jetbrains\.kotlin:kotlin-(stdlib.*|reflect))$')  # the pom's own
BEGIN, END = '<!-- BEGIN android-lock -->', '<!-- END android-lock -->'
pool = ThreadPoolExecutor(16)
PREFER_JVM = set()   # (g, a) of KMP modules whose -jvm variant is wanted (`jvm g:a` lines)

# ---------------------------------------------------------------- registry access, cached
def fetch(path, head=False):
    """Bytes of REPO/path (b'' for a HEAD hit), None if not served. Every answer is cached."""
    f = os.path.join(CACHE, path)
    hit, miss = f + ('.exists' if head else ''), f + '.missing'
    if os.path.exists(hit):
        return open(hit, 'rb').read()
    if os.path.exists(miss):
        return None
    data, err = None, None
    for _ in range(4):
        try:
            req = urllib.request.Request(REPO + path, method='HEAD' if head else 'GET')
            with urllib.request.urlopen(req, timeout=60) as r:
                data = b'' if head else r.read()
            break
        except urllib.error.HTTPError as e:
            if e.code == 404:
                break
            err = e
        except Exception as e:  # network hiccup: retry
            err = e
    else:
        raise SystemExit(f'cannot fetch {REPO + path}: {err}')
    os.makedirs(os.path.dirname(f), exist_ok=True)
    target = hit if data is not None else miss
    with open(target + '.tmp%d' % os.getpid(), 'wb') as out:
        out.write(data or b'')
    os.replace(target + '.tmp%d' % os.getpid(), target)
    return data

def apath(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

# ---------------------------------------------------------------- versions (Gradle's ordering)
SPECIAL = {'dev': -1, 'rc': 1, 'cr': 1, 'snapshot': 2, 'final': 3, 'ga': 4, 'release': 5, 'sp': 6}

def vcmp(a, b):
    pa, pb = re.findall(r'\d+|[A-Za-z]+', a), re.findall(r'\d+|[A-Za-z]+', b)
    for x, y in zip(pa, pb):
        if x.isdigit() and y.isdigit():
            if int(x) != int(y):
                return 1 if int(x) > int(y) else -1
        elif x.isdigit() != y.isdigit():
            return 1 if x.isdigit() else -1   # numeric > qualifier
        elif x.lower() != y.lower():
            kx, ky = (SPECIAL.get(x.lower(), 0), x.lower()), (SPECIAL.get(y.lower(), 0), y.lower())
            return 1 if kx > ky else -1       # alpha < beta < milestone < rc < final
    if len(pa) == len(pb):
        return 0
    extra = (pa if len(pa) > len(pb) else pb)[min(len(pa), len(pb))]
    longer_wins = 1 if extra.isdigit() else -1   # 1.0.1 > 1.0 > 1.0-alpha
    return longer_wins if len(pa) > len(pb) else -longer_wins

def vmax(vs):
    return max(vs, key=functools.cmp_to_key(vcmp))

def plain(v):
    """'[1.7.1]', '[1.0,)', '[1.0,2.0)' -> lower bound (upper if none); None stays None."""
    v = (v or '').strip()
    if v[:1] in '[(' and v:
        lo, _, hi = v[1:-1].partition(',')
        v = (lo or hi).strip()
    return v or None

# ---------------------------------------------------------------- POM model
def xml(data):
    root = ET.fromstring(data)
    for el in root.iter():
        el.tag = el.tag.split('}')[-1]
    return root

def txt(el, path):
    x = el.find(path) if el is not None else None
    return x.text.strip() if x is not None and x.text else None

@functools.lru_cache(None)
def raw_pom(g, a, v):
    """(props, dm elements, dep elements, own root element, text) of a POM with parents merged, or None."""
    data = fetch(apath(g, a, v, 'pom'))
    if data is None:
        return None
    root = xml(data)
    par = root.find('parent')
    props, dm, deps = {}, [], []
    if par is not None:
        pp = raw_pom(txt(par, 'groupId'), txt(par, 'artifactId'), txt(par, 'version'))
        if pp:
            props, dm, deps = dict(pp[0]), list(pp[1]), list(pp[2])
        props.update({'project.parent.groupId': txt(par, 'groupId'), 'project.parent.version': txt(par, 'version')})
    pg, pv = txt(root, 'groupId') or txt(par, 'groupId'), txt(root, 'version') or txt(par, 'version')
    for k, val in (('groupId', pg), ('version', pv), ('artifactId', txt(root, 'artifactId'))):
        props['project.' + k] = props['pom.' + k] = props[k] = val
    for p in root.findall('properties/*'):
        props[p.tag] = (p.text or '').strip()
    dm += root.findall('dependencyManagement/dependencies/dependency')
    deps += root.findall('dependencies/dependency')
    return props, dm, deps, root, data.decode('utf-8', 'replace')

def interp(s, props):
    for _ in range(6):
        if not s or '${' not in s:
            break
        s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m[1]) or m[0], s)
    return s

@functools.lru_cache(None)
def pom_model(g, a, v):
    """{'dm': {(g,a): version}, 'deps': [...], 'gradle': bool, 'reloc': (g,a,v)|None} or None."""
    r = raw_pom(g, a, v)
    if r is None:
        return None
    props, dm_els, dep_els, root, text = r
    I = lambda el, tag: interp(txt(el, tag), props)
    dm, imports = {}, []
    for d in dm_els:
        if I(d, 'scope') == 'import':
            imports.append((I(d, 'groupId'), I(d, 'artifactId'), plain(I(d, 'version'))))
        else:
            dm[(I(d, 'groupId'), I(d, 'artifactId'))] = plain(I(d, 'version'))
    for bom in imports:
        for k, val in ((pom_model(*bom) or {}).get('dm') or {}).items():
            dm.setdefault(k, val)
    deps = {}
    for d in dep_els:
        if (I(d, 'scope') or 'compile') not in ('compile', 'runtime') or I(d, 'optional') == 'true' \
                or I(d, 'classifier'):
            continue
        ga = (I(d, 'groupId'), I(d, 'artifactId'))
        excl = frozenset((I(e, 'groupId'), I(e, 'artifactId')) for e in d.findall('exclusions/exclusion'))
        deps[ga] = (ga, plain(I(d, 'version')) or dm.get(ga), excl, False)
    rel = root.find('distributionManagement/relocation')
    reloc = rel is not None and (txt(rel, 'groupId') or g, txt(rel, 'artifactId') or a, txt(rel, 'version') or v)
    return {'dm': dm, 'deps': list(deps.values()), 'gradle': 'published-with-gradle-metadata' in text, 'reloc': reloc}

# ---------------------------------------------------------------- Gradle module metadata
def variant_score(at, platform, jvm_first):
    cat = at.get('org.gradle.category', 'library')
    usage, ptype = at.get('org.gradle.usage', ''), at.get('org.jetbrains.kotlin.platform.type')
    env = at.get('org.gradle.jvm.environment')
    if cat != ('platform' if platform else 'library') or usage not in ('java-runtime', 'java-api') \
            or ptype not in (None, 'androidJvm', 'jvm') or env not in (None, 'android', 'standard-jvm'):
        return None
    rank = {'jvm': 2, None: 1, 'androidJvm': 0} if jvm_first else {'androidJvm': 2, None: 1, 'jvm': 0}
    return (rank[ptype], (env == 'standard-jvm') == jvm_first, usage == 'java-runtime')

def gversion(vobj):
    vobj = vobj or {}
    return plain(vobj.get('strictly') or vobj.get('requires') or vobj.get('prefers'))

@functools.lru_cache(None)
def info(g, a, v, platform=False):
    """What module g:a:v brings: {'deps': [((g,a), v, excludes, is_platform)], 'cons': [((g,a), v)],
    'artifact': bool (False for redirects, relocations and platforms)}; None if not served."""
    pm = pom_model(g, a, v)
    if pm is None:
        return None
    if pm['reloc'] and pm['reloc'] != (g, a, v):
        rg, ra, rv = pm['reloc']
        return {'deps': [((rg, ra), rv, frozenset(), platform)], 'cons': [], 'artifact': False}
    mod = pm['gradle'] and fetch(apath(g, a, v, 'module'))
    if not mod:  # plain POM; a POM used as a platform contributes its dependencyManagement
        cons = [(ga, ver) for ga, ver in pm['dm'].items() if ver] if platform else []
        return {'deps': [] if platform else pm['deps'], 'cons': cons, 'artifact': not platform}
    scored = [(variant_score(var.get('attributes', {}), platform, (g, a) in PREFER_JVM), i, var)
              for i, var in enumerate(json.loads(mod)['variants'])]
    scored = [s for s in scored if s[0] is not None]
    if not scored:
        return {'deps': [], 'cons': [], 'artifact': False, 'novariant': True}
    var = max(scored, key=lambda s: (s[0], -s[1]))[2]
    if 'available-at' in var:
        at = var['available-at']
        return {'deps': [((at['group'], at['module']), at['version'], frozenset(), platform)], 'cons': [], 'artifact': False}
    deps = [((d['group'], d['module']), gversion(d.get('version')),
             frozenset((e['group'], e['module']) for e in d.get('excludes', [])),
             (d.get('attributes') or {}).get('org.gradle.category') in ('platform', 'enforced-platform'))
            for d in var.get('dependencies', [])]
    cons = [((c['group'], c['module']), gversion(c.get('version'))) for c in var.get('dependencyConstraints', [])]
    return {'deps': deps, 'cons': [c for c in cons if c[1]], 'artifact': not platform and bool(var.get('files'))}

def excluded(ga, excl):
    return any(eg in ('*', ga[0]) and ea in ('*', ga[1]) for eg, ea in excl)

# ---------------------------------------------------------------- resolution to a fixpoint
def resolve(roots):
    sel, history = {}, []
    for rnd in range(60):
        req, cons, failed, why = defaultdict(set), defaultdict(set), {}, defaultdict(set)
        reached, compile_reached, plat_only = set(), set(), defaultdict(lambda: True)
        for scope, ga, v in roots:
            req[ga].add(v)
        ver = lambda ga: sel.get(ga) or (vmax(req[ga]) if req[ga] else None)
        frontier = [(ga, frozenset(), scope == 'compile', False) for scope, ga, v in roots]
        seen = set()
        while frontier:
            frontier = [s for s in dict.fromkeys(frontier) if s not in seen]
            seen.update(frontier)
            vers = {ga: ver(ga) for ga, *_ in frontier}   # fixed before this level adds requests
            todo = {(ga, vers[ga], plat) for ga, _, _, plat in frontier if vers[ga]}
            got = dict(zip(todo, pool.map(lambda t: info(t[0][0], t[0][1], t[1], t[2]), todo)))
            nxt = []
            for ga, excl, comp, plat in frontier:
                v = vers[ga]
                reached.add(ga)
                plat_only[ga] &= plat
                if comp:
                    compile_reached.add(ga)
                node = got.get((ga, v, plat)) if v else None
                if node is None:
                    failed[ga] = v
                    continue
                for dga, dv, dexcl, dplat in node['deps']:
                    if excluded(dga, excl):
                        continue
                    if dv:
                        req[dga].add(dv)
                    why[dga].add(f'{ga[0]}:{ga[1]}:{v} -> {dv}')
                    nxt.append((dga, excl | dexcl, comp, dplat))
                for cga, cv in node['cons']:
                    cons[cga].add(cv)
                    why[cga].add(f'{ga[0]}:{ga[1]}:{v} -> {cv} (constraint)')
            frontier = nxt
        new = {ga: vmax(req[ga] | cons[ga]) for ga in reached if req[ga] | cons[ga]}
        if new == sel:
            return sel, compile_reached, failed, plat_only, why
        if new in history:   # oscillation: settle on the highest of the cycle
            new = {ga: vmax([h.get(ga, vv) for h in history[history.index(new):]] + [vv]) for ga, vv in new.items()}
        history.append(new)
        sel = new
    raise SystemExit('no fixpoint after 60 rounds')

# ---------------------------------------------------------------- main
def main():
    roots = []
    for n, line in enumerate(open(DEPS), 1):
        line = line.split('#')[0].split()
        if not line:
            continue
        if line[0] == 'jvm' and len(line) == 2 and line[1].count(':') == 1:
            PREFER_JVM.add(tuple(line[1].split(':')))
            continue
        if len(line) != 2 or line[0] not in ('compile', 'test') or line[1].count(':') != 2:
            raise SystemExit(f'{DEPS}:{n}: expected "compile|test group:artifact:version" or "jvm group:artifact"')
        g, a, v = line[1].split(':')
        roots.append((line[0], (g, a), v))
    sel, compile_reached, failed, plat_only, why = resolve(roots)
    if sys.argv[1:2] == ['--why']:  # debugging aid: who asks for which version of g:a
        for ga in sys.argv[2:]:
            print(ga, sel.get(tuple(ga.split(':'))), *sorted(why[tuple(ga.split(':'))]), sep='\n  ')
        return 0
    nodes, dropped = [], []
    for ga in list(failed):  # a version not served: take the highest served one that is asked for
        asked = sorted({w.rsplit(' -> ', 1)[-1] for w in why[ga]} - {failed[ga]}, key=functools.cmp_to_key(vcmp), reverse=True)
        served = next((v for v in asked if info(ga[0], ga[1], v)), None)
        if served:
            print(f'  {ga[0]}:{ga[1]}:{failed.pop(ga)} not served: {served} taken')
            sel[ga] = served
    for ga, v in sel.items():
        node = None if ga in failed or plat_only[ga] else info(ga[0], ga[1], v)
        if node and node.get('novariant') and not OMIT.match(f'{ga[0]}:{ga[1]}'):
            dropped.append(f'{ga[0]}:{ga[1]}:{v} (no JVM/Android variant)')
        elif node and node['artifact']:
            nodes.append((ga, v))

    def kind(n):
        (g, a), v = n
        return 'aar' if fetch(apath(g, a, v, 'aar'), head=True) is not None else \
               'jar' if fetch(apath(g, a, v, 'jar'), head=True) is not None else None
    out = []
    for ((g, a), v), t in sorted(zip(nodes, pool.map(kind, nodes))):
        if t is None:
            dropped.append(f'{g}:{a}:{v} (no .aar/.jar served)')
        elif not OMIT.match(f'{g}:{a}'):
            out.append((g, a, v, t, 'compile' if (g, a) in compile_reached else 'test'))

    indent = '    '
    if not os.path.exists(POM):
        open(POM, 'w').write('<?xml version="1.0" encoding="UTF-8"?>\n<project xmlns="http://maven.apache.org/POM/4.0.0">\n'
                             '  <modelVersion>4.0.0</modelVersion>\n  <groupId>app</groupId>\n  <artifactId>app</artifactId>\n'
                             f'  <version>0</version>\n  <dependencies>\n{indent}{BEGIN}\n{indent}{END}\n  </dependencies>\n</project>\n')
    text = open(POM).read()
    m = re.search(r'^([ \t]*)' + re.escape(BEGIN) + r'[^\n]*\n(.*?)^[ \t]*' + re.escape(END), text, re.S | re.M)
    if not m:
        raise SystemExit(f'{POM}: no "{BEGIN}" ... "{END}" lines')
    indent = m.group(1)
    body = ''.join(f'{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{t}</type><scope>{s}</scope><exclusions><exclusion><groupId>*</groupId>'
                   f'<artifactId>*</artifactId></exclusion></exclusions></dependency>\n' for g, a, v, t, s in out)
    open(POM, 'w').write(text[:m.start(2)] + body + text[m.end(2):])

    print(f'android-lock: {len(out)} artifacts ({sum(o[3] == "aar" for o in out)} aar, '
          f'{sum(o[4] == "test" for o in out)} test-only) written to {POM}')
    for scope, ga, v in roots:
        if sel.get(ga) and sel[ga] != v:
            print(f'  root {ga[0]}:{ga[1]}:{v} resolved to {sel[ga]}')
    for ga, v in sorted(failed.items()):
        print(f'  FAILED to resolve {ga[0]}:{ga[1]}:{v} (not served); asked by:',
              '; '.join(sorted(why[ga])[:4]) or 'android-deps.txt', file=sys.stderr)
    for d in dropped:
        print(f'  dropped: {d}')
    return 1 if failed else 0

if __name__ == '__main__':
    sys.exit(main())
