/*
 * Loads an icon pack's appfilter data: a map between component strings and drawable names,
 * calendar prefixes, and the iconback, iconupon, iconmask and scale entries. loadIconPack chooses
 * the pack and builds a context for its package, then loadAppFilter clears earlier results and
 * reads the pack's XML resource with a pull parser. If that throws, it falls back to DOM parsing
 * of an appfilter.xml asset or raw file. getDrawableName and isCalendarComponent answer from the
 * maps. All of this is instance state that each new pack overwrites.
 */
package com.seltedor.mi10launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.seltedor.mi10launcher.util.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class IconPackLoader {
	static int instanceCount = 0;
    private ArrayList<Drawable> iconBacks;
    private ArrayList<Drawable> iconUpons;
    private Drawable iconMask;
    /**
     * Reset to 1.0 on each appfilter load and replaced only by a scale value that parses as a
     * float.
     */
    private float scale = 1.0F;
    private Context context;
    private String currentPackage;
    private String iconPackPackage;
    /**
     * Maps component string to drawable name when keyedByComponent is true, and drawable name to
     * component otherwise. Duplicate keys keep the last entry parsed.
     */
    private HashMap<String, String> componentToDrawable;
    /**
     * Maps a calendar component to its prefix; the day drawables are that prefix followed by 1 to
     * 31.
     */
    private HashMap<String, String> calendarPrefixes;
    private DocumentBuilder documentBuilder;
    private boolean keyedByComponent;
    /**
     * Names from the pack's drawable.xml, with category titles stored behind a "<>" marker.
     */
    private ArrayList<String> drawableNames;
    

    public IconPackLoader() {
    	
	   	try {
 	        // The builder is used only by the DOM fallback in parseAppFilterDom.
 	        this.documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
 	    } catch (ParserConfigurationException e) {}
    	
        // Keyed by component, loadIconPack goes straight to the appfilter and skips drawable.xml.
        this.keyedByComponent = true;
    }
    
    public final String getIconPackPackage(){
    	return this.iconPackPackage;
    }
    
    
    /**
     * Returns null instead of throwing when the id does not resolve, as with the 0 that
     * getIdentifier returns for an unknown name. Callers drop null results.
     */
    private static Drawable loadDrawable (Resources themeResources, int id) {
    	Drawable drawable = null;
    	try {
    		drawable =  themeResources.getDrawable(id);
    	} catch (Resources.NotFoundException localNotFoundException) {
    	}
    	return drawable;
    }
    
    /**
     * A file missing from the assets is looked for as a raw resource of the same name, without its
     * extension. Null when neither is there.
     */
    private InputStream openIconPackStream(Context packContext, String fileName) {
        InputStream stream = null;
        try {
 	       stream = packContext.getAssets().open(fileName);
        } catch (Exception e) {
        	try {
            	// Strips ".xml", so "appfilter.xml" is looked up as the raw resource "appfilter"
            	// in iconPackPackage.
            	int iconPackResource = packContext.getResources().getIdentifier(fileName.replace(".xml", ""), "raw", iconPackPackage);
            	stream = packContext.getResources().openRawResource(iconPackResource);
        	} catch (Exception err) {}
        }
        return stream;
     }
    
    public final void loadIconPack(Context context, String theme_package) throws PackageManager.NameNotFoundException, IOException, SAXException {
        // Loading the same package twice is a no-op. currentPackage is set once the load is done,
        // so a failed load is retried.
        if (TextUtils.equals(currentPackage, theme_package)) {
        	return;
        }
        
        // theme_package may be replaced below, so the requested name is kept and stored as
        // currentPackage. A repeated request for a missing pack then returns early.
        String requestedPackage = theme_package;
        
		String fileName = "appfilter";
        // The android L id, or any package that is not installed other than "native", falls back
        // to this app's own appfilter_android_l resource.
        if (theme_package.equalsIgnoreCase("com.seltedor.mi10launcher.androidL") || (!AppHelper.isPackageInstalled(context,theme_package) && !theme_package.equals("native"))) {
        	theme_package = context.getPackageName();
            fileName = "appfilter_android_l";
        }
        
        this.iconPackPackage = theme_package;
 	    
        // createPackageContext throws NameNotFoundException on a missing package instead of
        // returning null.
        this.context = context.createPackageContext(theme_package, Context.CONTEXT_IGNORE_SECURITY);
        if (this.context == null) {
        	this.context = context;
        }
        
    	// The drawable.xml path runs only when not keyed by component. The appfilter is loaded
    	// only if that list comes out empty.
    	if (!keyedByComponent) {
    	    if (drawableNames == null) {
    	    	drawableNames = new ArrayList();	 
    	    } else {
    	    	drawableNames.clear();
    	    }
    		try{
    		    // Any failure here, including a pack without a drawable.xml resource, is swallowed
    		    // and leaves the list empty.
    		    parseDrawableXml();
    		} catch(Exception e) {
    		}
    		if (drawableNames == null || drawableNames.size() == 0){
    			loadAppFilter(fileName);
    		} 		
    	} else {
    		loadAppFilter(fileName);
    	}
    	// Reached only when nothing was thrown. IOException or SAXException from the DOM fallback
    	// skips it, so that pack is loaded again next time.
    	currentPackage = requestedPackage;
    }
    

    private void loadAppFilter(String fileName) throws IOException, SAXException {

  		// Maps are reused but cleared, so no entry from the previous pack survives.
  		if (componentToDrawable == null) {
 	        componentToDrawable = new HashMap(20);
 	    } else {
		    componentToDrawable.clear();
 	    }
        if (calendarPrefixes == null) {
        	calendarPrefixes = new HashMap(20);
 	    } else {
		    calendarPrefixes.clear();
 	    }
 	    // Both parsers fill backs, upons and the mask only while they are null, so they must be
 	    // reset here or the previous pack's images would stay.
 	    iconBacks = null;
 	    iconUpons = null;
 	    iconMask = null;
 	    scale = 1.0F;
 	    
    	try {
    		// The pull parser catches its own parse and IO errors, so this fallback mostly catches
    		// runtime errors, such as Resources.NotFoundException from getXml when the pack has no
    		// such XML resource. The DOM path always reads appfilter.xml, whatever fileName was.
    		parseAppFilterXml(fileName);
    	} catch (Exception e) {
    		// try Dom method
    		parseAppFilterDom();
    	}
    }
    
    private void parseDrawableXml() {
 	    // Reads the XML resource named "drawable" in the pack.
 	    int idApp = this.context.getResources().getIdentifier("drawable", "xml", this.iconPackPackage);
 	    XmlResourceParser xpp = this.context.getResources().getXml(idApp);
    	try {
    		// The first next() moves past START_DOCUMENT to the first real event.
    		xpp.next();
    		int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
            	try{
            		String name=xpp.getName();
            		if (eventType == XmlPullParser.START_TAG) {
            			if (name == null) {
            				eventType = xpp.next();
            				continue;
            			}
            			if (name.equals("item")) {
            				String drawItem = xpp.getAttributeValue(null, "drawable");
            				this.drawableNames.add(drawItem);
            			} else if (name.equals("category")) {
            				String iconPath = xpp.getAttributeValue(null, "title");
            				// The "<>" marker tells category titles apart from drawable names in
            				// the same list.
            				this.drawableNames.add("<>"+iconPath);
            			}
            		}
            		eventType = xpp.next();
            	} catch(Exception e) {
            		eventType = xpp.next();
            	}
            }
        } catch (XmlPullParserException xPP) {
    		xPP.printStackTrace();
        } catch (IOException e) {
    		e.printStackTrace();
        }
        xpp.close();
    }
	    
    private void parseAppFilterXml(String filename) {
 	    Resources resources = this.context.getResources();
 	    // fileName is a resource name such as "appfilter" or "appfilter_android_l", looked up as
 	    // an xml resource of the pack.
 	    int idApp = resources.getIdentifier(filename, "xml", this.iconPackPackage);
 	    XmlResourceParser xpp = this.context.getResources().getXml(idApp);

        try {
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                // A failure on one element is swallowed and the loop moves on to the next one. If
                // next() itself throws again, the outer catch ends the parse.
                try{
                    String name=xpp.getName();

                    if (eventType == XmlPullParser.START_TAG) {
                        if (name == null) {
                            eventType = xpp.next();
                            continue;
                        }
                        if (name.equals("item")) {
                            String component = xpp.getAttributeValue(null, "component");
                            String drawableName = xpp.getAttributeValue(null, "drawable");
                            if (keyedByComponent) {
                                // A missing attribute gives null, which HashMap accepts as a key
                                // or value. A repeated component overwrites the earlier item.
                                componentToDrawable.put(component, drawableName);
                            } else {
                                componentToDrawable.put(drawableName, component);
                            }
                        } else if (name.equals("iconback")) {
                            // Backs, upons and the mask are filled only while still null, so the
                            // first tag of each kind in the pack is used.
                            if (iconBacks == null) {
                                // Every attribute value is a drawable name. For example,
                                // img1="back1" img2="back2" gives up to two backs, and names that
                                // don't resolve are left out.
                                int backSize = xpp.getAttributeCount();
                                iconBacks = new ArrayList<Drawable>(backSize);
                                for (int i=0; i<backSize ; i++){
                                    Drawable iconBack = loadDrawable (resources, resources.getIdentifier(xpp.getAttributeValue(i), "drawable", iconPackPackage)) ;
                                    if (iconBack != null){
                                        iconBacks.add(iconBack);
                                    }
                                }
                            }
                        } else if (name.equals("iconupon")) {
                            if (iconUpons == null) {
                                int uponSize = xpp.getAttributeCount();
                                iconUpons = new ArrayList<Drawable>(uponSize);
                                for (int i=0; i<uponSize ; i++){
                                    Drawable iconUpon = loadDrawable (resources, resources.getIdentifier(xpp.getAttributeValue(i), "drawable", iconPackPackage) );
                                    if (iconUpon != null){
                                        iconUpons.add(iconUpon);
                                    }
                                }
                            }
                        } else if (name.equals("iconmask")) {
                            if (iconMask == null) {
                                // Only the first attribute names the mask.
                                iconMask = loadDrawable (resources, resources.getIdentifier(xpp.getAttributeValue(0), "drawable", iconPackPackage) );
                            }
                        } else if (name.equals("scale")) {
                            String factor = xpp.getAttributeValue(0);
                            try{
                                // Unlike backs and the mask, a later scale tag overrides an
                                // earlier one. A value that fails to parse keeps the current
                                // scale.
                                scale = Float.parseFloat(factor);
                            } catch(Exception e) {
                            }
                        } else if (name.equals("calendar")){
                            String component = xpp.getAttributeValue(null, "component");
                            String prefix = xpp.getAttributeValue(null, "prefix");
                            calendarPrefixes.put(component, prefix);
					   		// When keyed by component, each put replaces the last, so the
					   		// component ends up mapped to the day-31 name. For example, prefix
					   		// "cal_" gives "cal_31". Otherwise all 31 day names map back to the
					   		// component.
					   		for (int i=1; i<=31 ;i++){
                    			if (keyedByComponent) {
					   				componentToDrawable.put(component, prefix + i);
								} else { 
					   				componentToDrawable.put(prefix + i, component);
								}
					   		}
                        }
                    }
                    eventType = xpp.next();
                } catch(Exception e) {
                    eventType = xpp.next();
                }
            }
        } catch (XmlPullParserException xPP) {
            xPP.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        xpp.close();
    }
	
	
	////////////////////////////////////////////
	//////////////// Dom method ////////////////
	////////////////////////////////////////////
    private void parseAppFilterDom () throws IOException, SAXException {
    	// Reads the asset "appfilter.xml", or the raw resource "appfilter" if the asset is
    	// missing.
    	InputStream appFilterStream = this.openIconPackStream(this.context, "appfilter.xml");
    	Document document = this.documentBuilder.parse(appFilterStream);
    	appFilterStream.close();
    	Resources resources = null;
    	Element self = document.getDocumentElement();
        // getElementsByTagName matches every descendant named "item", in document order.
        NodeList categoryItemNodes = self.getElementsByTagName("item");
        for (int i = 0; i < categoryItemNodes.getLength(); i++) {
           Element item = (Element) categoryItemNodes.item(i);
           String component = item.getAttribute("component");
           String drawable = item.getAttribute("drawable");
			
  			// DOM getAttribute returns "" for a missing attribute, where the pull parser gives
  			// null.
  			if (keyedByComponent) {
               componentToDrawable.put(component, drawable);
			} else { 
				componentToDrawable.put(drawable, component);
			}
       }
       NodeList categoryCalendar = self.getElementsByTagName("calendar");
       // Only the first calendar element is used here, while the pull parser takes every one.
       if (categoryCalendar.getLength() > 0) {
    	   Element calendar = (Element) categoryCalendar.item(0);
    	   String component = calendar.getAttribute("component");
    	   String prefix = calendar.getAttribute("prefix");
    	   calendarPrefixes.put(component, prefix);
    	   for (int i = 1; i <= 31; i++) {
 			if (keyedByComponent) {
 		        componentToDrawable.put(component, prefix+String.valueOf(i));
 		    } else {
 		        componentToDrawable.put(prefix+String.valueOf(i), component);
 			}				
    	   }
       }
       NodeList categoryIconBack = self.getElementsByTagName("iconback");
       // getElementsByTagName never returns null: a pack without iconback has an empty list.
       if (categoryIconBack.getLength() > 0 && iconBacks == null) {
    	   iconBacks = new ArrayList<Drawable>(4);
    	   PackageManager packageManager = this.context.getPackageManager();
    	   try {
    		   // Pack resources are fetched from PackageManager separately for each of iconback,
    		   // iconupon and iconmask.
    		   resources = packageManager.getResourcesForApplication(this.iconPackPackage);
    	   } catch (PackageManager.NameNotFoundException e) {
    	   }
    		Element icon = (Element) categoryIconBack.item(0);
    		NamedNodeMap attributes = icon.getAttributes();
    		for ( int i = 0; i < attributes.getLength(); i++){
    			// Each attribute's value of the first iconback element is taken as a drawable
    			// name.
    			String attribute = icon.getAttribute( attributes.item(i).getNodeName());
    			Drawable drawable = loadDrawable ( resources, resources.getIdentifier( attribute, "drawable", this.iconPackPackage));
    			if (drawable != null){
     				iconBacks.add(drawable);
    			}
    		}
       }
       
       NodeList categoryIconUpon = self.getElementsByTagName("iconupon");
       if (categoryIconUpon.getLength() > 0 && iconUpons == null) {
    	   iconUpons = new ArrayList<Drawable>(4);
    	   PackageManager packageManager = this.context.getPackageManager();
    	   try {
    		   resources = packageManager.getResourcesForApplication(this.iconPackPackage);
    	   } catch (PackageManager.NameNotFoundException e) {
    	   }
    		Element icon = (Element) categoryIconUpon.item(0);
    		NamedNodeMap attributes = icon.getAttributes();
    		for ( int i = 0; i < attributes.getLength(); i++){
    			String attribute = icon.getAttribute( attributes.item(i).getNodeName());
    			Drawable drawable = loadDrawable( resources, resources.getIdentifier( attribute, "drawable", this.iconPackPackage));
    			if (drawable != null){
    				iconUpons.add(drawable);
    			}
    		}
       }
       
       NodeList categoryIconMask = self.getElementsByTagName("iconmask");
       if (categoryIconMask.getLength() > 0 && iconMask == null) {
    	   PackageManager packageManager = this.context.getPackageManager();
    	   try {
    		   resources = packageManager.getResourcesForApplication(this.iconPackPackage);
    	   } catch (PackageManager.NameNotFoundException e) {
    	   }
    	   Element icon = (Element) categoryIconMask.item(0);
    	   NamedNodeMap attributes = icon.getAttributes();
    	    // Only the value of the first attribute is used.
    	    String attribute = icon.getAttribute( attributes.item(0).getNodeName());
    		iconMask = loadDrawable ( resources, resources.getIdentifier( attribute, "drawable", this.iconPackPackage));
       }
       
       NodeList categoryScale = self.getElementsByTagName("scale");
       // The list is never null. A pack without a scale tag makes item(0) null, and the exception
       // that follows is caught, so scale keeps its reset value of 1.0.
       if (categoryScale != null) {
    	   try{
    		   Element icon = (Element) categoryScale.item(0);
    		   NamedNodeMap attributes = icon.getAttributes();
    		   String attribute = icon.getAttribute( attributes.item(0).getNodeName());
    		   scale = Float.parseFloat(attribute);
    	   } catch (Exception e) {
    	   }
       }	   
    }

	public final String getDrawableName(String component) {
 		String name = null;
 	    // Returns null when nothing is loaded, when there is no entry, or when an entry's value is
 	    // itself null.
 	    if ((this.componentToDrawable != null) && (this.componentToDrawable.containsKey(component))){
 	    	name = this.componentToDrawable.get(component);
 	    } 	    
 	    return name;
	}
	
	
	public final boolean isCalendarComponent(ComponentName componentName) {
		boolean result = false;
 	    if (this.calendarPrefixes != null) {
 	    	// ComponentName.toString() has the form ComponentInfo{package/class}, so a calendar
 	    	// entry matches only when the pack writes its component in that exact form.
 	    	if (this.calendarPrefixes.get(componentName.toString()) != null){
 	    		result = true;
 	    	} 
 	    }
 	    return result;
	}
	
}
