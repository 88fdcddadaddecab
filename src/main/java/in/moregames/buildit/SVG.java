/*
 * Loads an SVG file into lists of rectangles, circles and polygons in Box2D coordinates. The root
 * must be an svg element with numeric width and height; each g element is then searched for rect
 * and path elements. Each shape's own transform is applied first, then its group's, and y is
 * flipped against the height so it grows upward. Any exception is printed and stops parsing,
 * keeping whatever shapes were already added.
 */
package in.moregames.buildit;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SVG{
	public Array<SVGrect> mRects; 
	public Array<SVGcircle> mCircles;
	public Array<SVGpoly> mPolys;
	
	public float mHeight, mWidth;
	
	public SVG(FileHandle file){
		mRects = new Array<SVGrect>();
		mCircles = new Array<SVGcircle>();
		mPolys = new Array<SVGpoly>();
		
		try{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    //Never load external entities or DTDs
		    dBuilder.setEntityResolver(new EntityResolver(){
		    	public InputSource resolveEntity(String publicId, String systemId){
		    		return new InputSource(new StringReader(""));
		    	}
		    });
		    InputStream in = file.read();
			Document doc = dBuilder.parse(in);
			in.close();

		    doc.getDocumentElement().normalize();
		    Element svgElement = doc.getDocumentElement();
		    // A root other than svg leaves all lists empty and width and height at zero.
		    if(svgElement.getNodeName().compareToIgnoreCase("svg")!=0) {
		    	return;
		    }
		    
		    mWidth = Float.parseFloat(svgElement.getAttribute("width"));
		    mHeight = Float.parseFloat(svgElement.getAttribute("height"));
		    
		    //parse groups them search for rect and apply their transform/matrix parameters
		    NodeList gList = doc.getElementsByTagName("g");//There is only one node?
		    // Rects and paths are looked up inside each g element, with that group's transform.
		    // With no g element nothing is read.
		    for (int i = 0; i < gList.getLength(); i++) {
			    // getElementsByTagName finds all descendants, so a rect inside nested g elements
			    // is read once for each enclosing group, each time with only that group's
			    // transform.
			    Element groupElement = (Element) gList.item(i);
			    SVGtransform groupTransform = new SVGtransform(groupElement.getAttribute("transform"));
			    
		    	//Search for rects in groups
		    	NodeList rectList = groupElement.getElementsByTagName("rect");
		    	for (int j = 0; j < rectList.getLength(); j++) {
		    		Node node = rectList.item(j);
			    
		    		if (node.getNodeType() == Node.ELEMENT_NODE) {
		    			Element rectElement = (Element) node;
		    			SVGrect rect;
		    			SVGtransform rectTransform = new SVGtransform(rectElement.getAttribute("transform"));
		    			Vector2 rectP = new Vector2(Float.parseFloat(rectElement.getAttribute("x")),
		    					Float.parseFloat(rectElement.getAttribute("y")));
		    			Vector2 rectD = new Vector2(Float.parseFloat(rectElement.getAttribute("width")), 
		    					Float.parseFloat(rectElement.getAttribute("height")));
			    
		    			//Calc center from the upper left corner
		    			rectP.x += rectD.x/2;
		    			// x and y give the top-left corner; the centre is the corner plus half the
		    			// size, so x=10, y=20, width 4, height 6 gives (12, 23).
		    			rectP.y += rectD.y/2;
			    
		    			//apply the rect transform, then the group transform
		    			float rectRotation = rectTransform.applyTransform(rectP, false);
		    			groupTransform.applyTransform(rectP, false);
			    
		    			//Vector2 transforms to box2d transforms
		    			rectP.y -= mHeight;
		    			// Flipping gives y = height - y: with height 100 the centre (12, 23)
		    			// becomes (12, 77).
		    			rectP.y = -1f * rectP.y; //Convert to Box2d coordinates
			    
		    			// The rotation is negated because flipping y reverses the turning
		    			// direction.
		    			rect = new SVGrect(rectP.x, rectP.y, 
		    					rectD.x, rectD.y, -1f * rectRotation,
		    					rectElement.getAttribute("inkscape:label"));
		    			mRects.add(rect);
		    		}
		    	}
			    
			    
			    //Search for circles and polygons in groups
			    NodeList pathList = groupElement.getElementsByTagName("path");
			    for (int k = 0; k < pathList.getLength(); k++) {
			    	Node node = pathList.item(k);
				    
			    	if (node.getNodeType() == Node.ELEMENT_NODE) {
			    		Element pathElement = (Element) node;
			    		SVGtransform pathTransform = new SVGtransform(pathElement.getAttribute("transform"));
			    		// The path data is split on single spaces only, so coordinate pairs must
			    		// be written as x,y tokens.
			    		String[] d = pathElement.getAttribute("d").split(" ");
					    
			    		// A path whose third token is A or C is taken as a circle, read from the
			    		// sodipodi centre and radius attributes rather than from the path data.
			    		if(d.length>=4 && (d[2].compareToIgnoreCase("A")==0 || d[2].compareToIgnoreCase("C")==0)){
			    			//Circle path
			    			Vector2 posCircle = new Vector2(Float.parseFloat(pathElement.getAttribute("sodipodi:cx")),
			    					Float.parseFloat(pathElement.getAttribute("sodipodi:cy")));
			    			Vector2 scaleCircle  = new Vector2(Float.parseFloat(pathElement.getAttribute("sodipodi:rx")), 
			    					Float.parseFloat(pathElement.getAttribute("sodipodi:ry")));
						    
			    			//Apply path transform
			    			pathTransform.applyTransform(posCircle, false);
			    			groupTransform.applyTransform(posCircle, false);
						    
			    			//Convert center to Box2d coordinates
			    			posCircle.y -= mHeight;
			    			posCircle.y = -1f * posCircle.y;
						    
			    			//Calc scale of the circle radius
			    			pathTransform.applyTransform(scaleCircle, true);
						    
			    			// The radius is rx passed through the path transform with scaleOnly
			    			// set; the group transform is not applied to it.
			    			SVGcircle circle = new SVGcircle(posCircle.x, posCircle.y,
			    					scaleCircle.x, pathElement.getAttribute("inkscape:label"));
			    			mCircles.add(circle);
			    		}else if(d.length>1 || d[0].compareTo("M")==0){
			    			//Polygon path
			    			SVGpoly poly = new SVGpoly(pathElement.getAttribute("inkscape:label"));
			    			mPolys.add(poly);
			    			String[] vertexChunk;
			    			for(int l = 1; l<d.length; l++){
			    				// Tokens that are not z and do not split into exactly two numbers,
			    				// such as command letters, are skipped.
			    				if(d[l].compareToIgnoreCase("z")==0){
			    					//Closed shape
			    					poly.mClosed = true;
			    				}else{
			    					vertexChunk = d[l].split(",");
			    					if(vertexChunk.length==2){
			    						Vector2 vertex = new Vector2(Float.parseFloat(vertexChunk[0]), 
			    									Float.parseFloat(vertexChunk[1]));
			    						pathTransform.applyTransform(vertex, false);
			    						groupTransform.applyTransform(vertex, false);
					    			
			    						// Same flip as for rects: y becomes height minus y.
			    						vertex.y = -1f * (vertex.y - mHeight);
			    						poly.mVertices.add(vertex);
			    					}
			    				}
			    			}
			    		}
			    	}
			    }
		    }

		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears each polygon's vertex list before dropping the polygons themselves.
	 */
	public void dispose(){
		mCircles.clear();
		for(int i=0; i<mPolys.size; i++){
			mPolys.get(i).mVertices.clear();
		}
		mPolys.clear();
	}
}
