/*
 * Works out a parent for each device on a network and writes child id to parent id into a map
 * owned by the caller. buildTree merges each device's list of hop IPs into one prefix tree of Hop
 * nodes. It then picks, for each hop, a device that sees that hop's IP on an interface it does not
 * match, and resolves parents from these picks, optionally creating third-party devices for
 * unknown hops. placeUnplaced handles leftover devices: it attaches likely leaves to a given
 * parent, and placeNode then recursively pulls sibling devices beneath each of them. Both entry
 * points call init first, which resets the placed set and the indexes that the other methods
 * share.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteBuilder {
	/**
	 * The devices being resolved, set by init. Candidate searches and sibling checks scan only
	 * this list.
	 */
	private List devices;
	/**
	 * Maps each resolved device's MAC to the device. Peer keys from getPeers are looked up here.
	 */
	private Map devicesByName;
    /**
     * Records, for each node placed by placeNode, the list of devices attached beneath it.
     */
    private Map routes = new HashMap();
    /**
     * Maps a device to an access point that lists it among its peers; it is filled by init.
     */
    private Map upstreamOf;
    /**
     * The caller's child-id to parent-id map, written in place.
     */
    private Map parentIds;
    /**
     * Devices that already have a parent. It is checked everywhere so that no device is attached
     * twice and the recursion in placeNode ends.
     */
    public Set placed;
    public Hop root;
    private DeviceManager topology;
    /**
     * Hardware items keyed by IP. It is built only when buildTree is given a candidate list.
     */
    private Map routersByName;
    
    /**
     * Each device in pRoutes maps to its ordered list of hop IPs. For example, routes A:[r1,r2]
     * and B:[r1,r3] share one root child r1, which gets children r2 and r3; A then hangs under r2
     * and B under r3.
     */
    public final Hop buildTree(Map pRoutes, Map pParentIds, List pUnresolvedDevices, List pResCands) {
        init(pUnresolvedDevices, pParentIds);
        this.root = new Hop("root");
        // A single slot holding how many leading hops of the current route already exist in the
        // tree.
        int[] tracked = new int[]{0};

        for (Iterator iterator = pRoutes.keySet().iterator(); iterator.hasNext();) {
            Device device = (Device) iterator.next();
            List<String> list = (List<String>)pRoutes.get(device);
            Hop node = this.root;
            int i = 0;

            //keep walking 'til we have no match
            for (int size = list.size(); i < size; ++i) {
            	String host = (String)list.get(i);
                Hop hop = null;
                for (Iterator iter = node.children.iterator(); iter.hasNext();) {
                    Hop child;
                    if ((child = (Hop)iter.next()).matchesIp(host)) {
                        hop = child;
                        break;
                    }
                }
                
                if (hop == null) {
                    tracked[0] = i;
                    break;
                }
                
                node = hop;
                tracked[0] = i + 1; //mark where we left, so on 2nd iteration we only do the tail
            }
            
            Hop previous = node;
            // Appends only the unmatched tail of the route, so shared prefixes stay merged. When
            // every hop matched, nothing is added.
            if ((i = tracked[0]) <= list.size() - 1) {
                for (int j = i; j < list.size(); ++j) {
                    String host = (String)list.get(j);
                    Hop next = null;
                    Iterator iterator5 = previous.children.iterator();
                    while (iterator5.hasNext()) {
                    	Hop foo2;
                        if ((foo2 = (Hop)iterator5.next()).matchesIp(host)) {
                        	next = foo2;
                            break;
                        }
                    }
                    
                    // Reuses an existing child with the same IP, or else creates one. addChild
                    // returns the new node, so the walk continues beneath it.
                    previous = next != null ? next : previous.addChild(new Hop(host));
                }
            }
            
            // The device goes under its last hop. If a child there is already this device or
            // carries its IP, that child takes the device instead of a new node being added.
            boolean matched = false;
            Iterator it = previous.children.iterator();

            while (it.hasNext()) {
                Hop someHop;
                if ((someHop = (Hop)it.next()).device == device || someHop.matchesIp(device.getIp())) {
                    someHop.device = device;
                    matched = true;
                    break;
                }
            }
            
            if (!matched) {
            	previous.addChild(new Hop(device));
            }
        }

        Iterator iterator;
        Hop hop;
        // Existing hardware items are indexed by IP so that assignNodes can reuse them instead of
        // creating third-party devices.
        if (pResCands != null) {
            routersByName = new HashMap();
            iterator = topology.getRootNode().findAll(HardwareItem.class).iterator();

            while (iterator.hasNext()) {
                HardwareItem item;
                if ((item = (HardwareItem)iterator.next()).getIp() != null) {
                    routersByName.put(item.getIp(), item);
                }
            }
        }

        // Candidates are assigned across the whole tree before any parent is written, because
        // assignNodes reads the candidate of each hop and of its ancestors.
        assignCandidates(this.root);
        // The root itself gets no parent entry; resolution starts at its children.
        iterator = this.root.children.iterator();
        while (iterator.hasNext()) {
        	hop = (Hop)iterator.next();
            assignNodes(hop, pResCands);
        }
        
        return this.root;
    }

    /**
     * A hop's parent is its own candidate, or else the nearest endpoint found by climbing from its
     * parent. A hop with a device records device id to parent id. When candidates are wanted, a
     * hop without a device is matched by IP to a known hardware item, or gets a new
     * ThirdpartyDevice parented there and added to pResCands. An item that is not a device becomes
     * the hop's port. Without a candidate list, such a hop records nothing.
     */
    private void assignNodes(Hop pHop, List pResCands) {
        GroupItem o = pHop.candidate != null ? pHop.candidate : resolveEndpoint(pHop.parent);

        if (pHop.device != null) {
            parentIds.put(pHop.device.id, o.id);
            
        } else if (pResCands != null) {
            HardwareItem hi;
            if ((hi = (HardwareItem)routersByName.get(pHop.ip)) == null) {
                hi = new ThirdpartyDevice();
                ((ThirdpartyDevice)hi).setIp(pHop.ip);
                ((ThirdpartyDevice)hi).setRole(0);
                // The new item takes a fresh id from the topology.
                int newId = topology.nextId();
                ((ThirdpartyDevice)hi).id = newId;
                ((ThirdpartyDevice)hi).setParent(o);
                pResCands.add(hi);
            } else if (hi != null && !hi.isDevice()) {
               parentIds.put(hi.id, o.id);
            }
            
            if (hi != null && !hi.isDevice()) {
               pHop.port = hi;
            }
        }

        // Children are handled after their hop, so a child that climbs with resolveEndpoint
        // already sees any port set on its ancestors.
        for (Iterator itr = pHop.children.iterator(); itr.hasNext(); assignNodes((Hop)itr.next(), pResCands)) {}
    }

    /**
     * Climbs from the given hop. A hop with a port returns that port at once; otherwise the first
     * of device or candidate is returned, and the topology root node is returned at the tree root.
     * For example, on root→r1(port P)→r2, starting at a bare r2 climbs to r1 and returns P.
     */
    private GroupItem resolveEndpoint(Hop h) {
        while (h.port == null) {
            if (h.device != null) {
                return h.device;
            } else if (h.candidate != null) {
                return h.candidate;   
            } else if (h.isRoot()) {
                return topology.getRootNode();
            } else {
                h = h.parent;
            }
        }
        
        return h.port;
    }

    /**
     * Attempts to assign a logical parent for a hop.
     * @param pHop
     */
    private void assignCandidates(Hop pHop) {
        Iterator it;
        
        // The root holds no IP, so it gets no candidate.
        if (!pHop.isRoot()) {
        	String ip;
        	ip = pHop.ip;
        	List<Device> glueCands;
        	glueCands = new ArrayList();

            // A device is a candidate when one of its routes shows this hop's IP on an interface
            // that the device itself does not match.
            for (Iterator itr = devices.iterator(); itr.hasNext();) {
            	Iterator iterator2;
                Device d = (Device) itr.next();
                if (d.getRoutes() != null) {
                	for (iterator2 = d.getRoutes().iterator(); iterator2.hasNext();) {
                		VisibleMac vm = (VisibleMac)iterator2.next();
                        if (vm.ip != null && vm.ip.equals(ip) && !d.matchesInterface(vm.interfaceName)) {
                            glueCands.add(d);
                            break;
                        }
                    }
                }
            }

            // Drops any candidate that another candidate reaches through one of its own
            // interfaces. For example, if W's route to W1 goes through an interface W matches, W1
            // is removed. The index steps back because the list shifts left after a removal.
            for (int i = 0; i < glueCands.size(); i++) {
            	Device w1;
            	w1 = (Device)glueCands.get(i);
                Iterator iterator;
                for (iterator = glueCands.iterator(); iterator.hasNext();) {
                	Device w;
                    if ((w = (Device)iterator.next()) != w1) {
                        String s1;
                        if ((s1 = w.findRouteTo(w1)) != null && w.matchesInterface(s1)) {
                            glueCands.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            
            // The first remaining candidate wins. It is cleared when it is the very device the hop
            // already carries, so a device is never its own parent.
            if (glueCands.size() != 0) {
                pHop.candidate = (Device)glueCands.get(0);
                if (pHop.device != null && pHop.device == pHop.candidate) {
                	pHop.candidate = null;
                }
            }
        }

        // Pre-order recursion gives every hop in the tree its candidate.
        for (it = pHop.children.iterator(); it.hasNext(); assignCandidates((Hop)it.next())) {}
    }

    /**
     * Logs each device's route, one hop per line, to the topology debug log.
     */
    public static void dumpRoutes(Map pRoutes) {
        log("*** dumping routes to " + pRoutes.size() + " devices ***");
        Iterator DeviceIterator = pRoutes.keySet().iterator();

        Device currentDevice;
        while (DeviceIterator.hasNext()) {
            List<String> currentRoute = (List<String>) pRoutes.get(currentDevice = (Device) DeviceIterator.next());
            log("\nroute to " + currentDevice.getIp() + " has " +
            		currentRoute.size() + " hops");
            Iterator hopsIterator = currentRoute.iterator();

            while (hopsIterator.hasNext()) {
                log(String.valueOf((String) hopsIterator.next()));
            }
        }
        
        log("******");
    }

    public void dumpTree(Hop pHop, String pIndent) {
        log(pIndent + "RP: " + pHop + " (num children: " + pHop.children.size() + ")");

        // Each level of the tree is indented four spaces further.
        for (Iterator itr = pHop.children.iterator(); itr.hasNext(); dumpTree((Hop)itr.next(), pIndent + "    ")) {}
    }
    
    public RouteBuilder(DeviceManager pRoot) {
        topology = pRoot;
    }

    /**
     * True when at least one of the two devices has a neighbour among the other's known MACs, and
     * no third device in the list matches more than one MAC of their combined set.
     */
    private boolean sharesUplink(Device pA, Device pB) {
        Set<String> uplinkingA = pA.getKnownMacs();
        Set<String> uplinkingB = pB.getKnownMacs();
        
        if (!pA.hasNeighbourIn(uplinkingB) && !pB.hasNeighbourIn(uplinkingA)) {
            return false;
        }
        
        Set<String> foo = new HashSet(uplinkingA);
        foo.addAll(uplinkingB);

        for (Iterator iterator2 = devices.iterator(); iterator2.hasNext();) {
        	Device w;
            if ((w = (Device)iterator2.next()) != pA && w != pB && w.countMatchesIn(foo) > 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Attaches children to pNode and recurses into them. Sibling candidates are unplaced devices
     * that share an uplink with pNode. Excluded are peers of pNode's own upstream, devices whose
     * upstream is some other, already placed device, and, with the cache on, stations on ath
     * interfaces. An access point's listed peers are attached first. Siblings listed as peers of
     * another sibling access point are left for that one. The rest get an interface and kind, and
     * an unplaced upstream is attached last. Children are then sorted with access points first and
     * placed depth first.
     */
    public void placeNode(Device pNode) {
        Device upstream = (Device) upstreamOf.get(pNode);
        List foo = new ArrayList<Device>();
        Device peer;
        
        //find siblings
        for (Iterator tentIterator = devices.iterator(); tentIterator.hasNext();) {
            if (placed.contains(peer = (Device)tentIterator.next()) || !sharesUplink(pNode, peer)) {
                continue;
            }
            
            if (upstream != null && upstream.isPeerOf(peer)) { //skip ifs of upstream
                log("SKIPPING candidate " + peer.getDisplayLabel() + " for upper " + (pNode.isTrusted() ? "router" : "bridge"));
            } else {
                Device people;

                // A device whose upstream is pNode itself is always accepted; any other device is
                // rejected when its upstream is already placed.
                if ((people = (Device)upstreamOf.get(peer)) != pNode) {
                	if (placed.contains(people)) {
                		continue;
                	} else if (ServerApp.cacheEnabled && peer.isAthInterface()) {
                		log("skipping potential false placement ofs STA " + peer + " to " + pNode); 
                		continue;
                	}
                }
                
                foo.add(peer);//we can place it safely
            }
        }


        List peers = new ArrayList(); //children of the APs we add

        List siblings = foo;
        
        // An access point claims each listed peer that is not yet placed. A peer missing from the
        // resolved devices is taken from the whole topology, unless it is absent there, ignored or
        // already placed.
        if (pNode.isAccessPoint() && pNode.getPeers() != null) {
        	Iterator iterator = pNode.getPeers().iterator();
        	while(iterator.hasNext()) {
        		String key = (String) iterator.next();
                Device a = (Device)devicesByName.get(key);
                Device as = topology.getDeviceByName(key);
                if (a == null && !placed.contains(a)) {
                    if (as == null || as.isIgnored() || placed.contains(as)) {
                        continue;
                    }
                    else {
                    	a = as;
                    }
                } else if (placed.contains(a)) {
                	continue;
                }
                
                // Marked placed at once, so that neither a later loop nor the recursion takes it
                // again.
                placed.add(a);
                parentIds.put(a.id,pNode.id);
                a.setKind(Device.TYPE_NONE);
                
                peers.add(a);
                // Removed from siblings so the loop below does not attach it a second time.
                siblings.remove(a);
            }
        }
        
        // Collects the devices listed as peers of sibling access points. They are skipped here so
        // that each one lands under its own access point when that access point is placed.
        Set aplist = new HashSet();
        Iterator localIterator2;
    	Iterator localIterator3;
        for (localIterator2 = siblings.iterator(); localIterator2.hasNext();) {
            Device sibling;
            List peersOfChild = (sibling = (Device)localIterator2.next()).getPeers();
            
            if (sibling.isAccessPoint() && peersOfChild != null)
              for (localIterator3 = peersOfChild.iterator(); localIterator3.hasNext();) {
                Device localDevice2 = (Device)devicesByName.get((String)localIterator3.next());
                
                if (localDevice2 != null)
                  aplist.add(localDevice2); 
              } 
          } 
        
        
        for (Iterator itr = siblings.iterator(); itr.hasNext();)
        {
            Device child;
            
            if (!aplist.contains(child = (Device)itr.next()))
            {
                Device oldParent = (Device)upstreamOf.get(child);
                parentIds.put(new Integer(child.id), new Integer(pNode.id));
                peers.add(child);
                placed.add(child);

                // An access point that is a peer of pNode is attached as a plain peer on ath0, if
                // it has no interface yet.
                if ((child.isAccessPoint()) && (child.isPeerOf(pNode))) {
                    child.setKind(Device.TYPE_NONE);
                    child.setInterfaceIfNull("ath0");
                }
                else {
                    VisibleMac matchingUpstreamRoute;
                    NetInterface servicee;
                    // The interface comes from the child's linked route to pNode. Failing that, it
                    // is the child's service whose label matches the MAC at which pNode sees the
                    // child.
                    if (((matchingUpstreamRoute = child.findLinkedRoute(pNode)) != null) && (matchingUpstreamRoute.interfaceName != null)) {
                        child.setInterfaceIfNull(matchingUpstreamRoute.interfaceName);
                    }
                    else {
                        if (((matchingUpstreamRoute = pNode.findLinkedRoute(child)) != null) && ((servicee = child.findServiceByLabel(matchingUpstreamRoute.mac)) != null)) {
                            child.setInterfaceIfNull(servicee.name);
                        }
                    }
                    
                    // The kind is uplink when the child has a linked route to pNode. It is none
                    // when either side has only an unlinked route to the other. Otherwise it
                    // defaults to uplink.
                    if (child.hasLinkedRoute(pNode)) {
                        child.setKind(Device.TYPE_UPLINK);
                    } else if (child.hasUnlinkedRoute(pNode)) {
                        child.setKind(Device.TYPE_NONE);
                    } else if (pNode.hasUnlinkedRoute(child)) {
                        child.setKind(Device.TYPE_NONE);
                    } else {
                        child.setKind(Device.TYPE_UPLINK);
                    }
                }
            }
        }
        
        
        // An access point recorded as this node's upstream, and still unplaced, is attached
        // beneath this node as well.
        if ((upstream != null) && (!placed.contains(upstream)))
        {
        	log("adding downstream ap " + upstream.getDisplayLabel() + " to " + pNode.getDisplayLabel());
            placed.add(upstream);
            parentIds.put(new Integer(upstream.id), new Integer(pNode.id));
            upstream.setKind(Device.TYPE_NONE);
            peers.add(upstream);
        }

        // Stored before sorting, but the map holds this same list object, so it ends up in sorted
        // order.
        routes.put(pNode, peers);
        sortByRouter(peers);
        // Recursion ends because every child was marked placed before it is placed in turn.
        placeAll(peers);
    }

    private void sortByRouter(List peers) {
      Collections.sort(peers, new HopComparator(this));
    }
    
    /**
     * Must run before any placement. It resets placed, indexes the devices by MAC, and records
     * each access point as the upstream of its listed peers. A device listed by several access
     * points keeps the last one in list order.
     */
    public void init(List unresolvedDevices, Map parentIds) {
        this.devices = unresolvedDevices;
        placed = new HashSet();
        devicesByName = new HashMap();
        upstreamOf = new HashMap();
        this.parentIds = parentIds;
        // Rebuilt so that the getDeviceByName lookups in placeNode see the current topology.
        topology.rebuildNameIndex();
        Iterator it;
        
        for (it = unresolvedDevices.iterator(); it.hasNext();) {
        	Device device = (Device)it.next();
        	devicesByName.put(device.getMac(), device);
        }
        
        //downstream
        for (it = unresolvedDevices.iterator(); it.hasNext();)
        {
            Device parent;
            
            List localList1;
            if (((localList1 = (parent = (Device)it.next()).getPeers()) != null) && (parent.isAccessPoint()))
                for (Iterator localIterator2 = localList1.iterator(); localIterator2.hasNext();) {
                    Device dguy;
                    if ((dguy = (Device)devicesByName.get((String)localIterator2.next())) != null)
                      upstreamOf.put(dguy, parent); 
                } 
        }
    }
    
    /**
     * Starts from the devices to which no other device in the list reports hasOtherRoute. Those
     * listed as peers of such an access point are left out. The rest are attached to pParent and
     * placed recursively, and the list of these new top-level devices is returned.
     */
    public final List placeUnplaced(List stillUnplaced, Map pParentIds, GroupItem pParent) {
        init(stillUnplaced, pParentIds);
        List candidates = new ArrayList();
        
        for (Iterator itr = devices.iterator(); itr.hasNext();) {
            Device guy = (Device)itr.next();
            
            boolean good = true;
            Device match;
            for (Iterator innerIterator = devices.iterator(); innerIterator.hasNext();) {
            	// For example, if A.hasOtherRoute(B) holds, then B is not a candidate.
            	if ((match = (Device)innerIterator.next()) != guy && match.hasOtherRoute(guy)) {
                    good = false;
                    break;
                }
            } 
            
            if(good) {
            	candidates.add(guy);//likely a leaf
            }
        }

        sortByRouter(candidates);
        // Peers of candidate access points are kept out, so that they are attached under their
        // access point when it is placed.
        Set aplist = new HashSet();
        Iterator localIterator;
        Iterator localIterator2; 
        
        for(localIterator = candidates.iterator(); localIterator.hasNext();) {
            Device localDevice2;
            List localList2;
            
            if (((localList2 = (localDevice2 = (Device)localIterator.next()).getPeers()) != null) && (localDevice2.isAccessPoint())) {
                for (localIterator2 = localList2.iterator(); localIterator2.hasNext();) {
                	if ((localDevice2 = (Device)devicesByName.get((String)localIterator2.next())) != null) {
                        aplist.add(localDevice2); 
                    }
                }
            }
        }
        
        List newBranches = new ArrayList();
        Iterator localIterator3;
        for (localIterator3 = candidates.iterator(); localIterator3.hasNext();) {
            Device glueOrUnknownBranch = (Device)localIterator3.next();
            if (aplist.contains(glueOrUnknownBranch)) {
                continue;
            } else {
                newBranches.add(glueOrUnknownBranch);
                pParentIds.put(new Integer(glueOrUnknownBranch.id), new Integer(pParent.id));
                
                String physIf = glueOrUnknownBranch.getInterfaceName();
                // Flags an ath interface by its prefix: "ath1" gives true, while "eth0" or a null
                // name gives false.
                glueOrUnknownBranch.setAthInterface((physIf != null) && (physIf.startsWith("ath")));
                continue;
            }
        }
        
        // All top-level devices are marked placed before any recursion, so that one cannot be
        // pulled beneath another as a sibling.
        placed.addAll(newBranches);
        return placeAll(newBranches);
    }

    private List placeAll(List newRoot) {
        for (Iterator itr = newRoot.iterator(); itr.hasNext();) {
            placeNode((Device)itr.next());
        }
        
        return newRoot;
    }


    public static void log(String pMsg) {
    	Loggers2.topoLog.debug(pMsg);
    }
}
