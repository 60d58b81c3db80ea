package ui;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;

import dto.DTOcaracteristica;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for one property's details. It fills the feature icons, the energy-certificate letter
 * and the address from a Gson JsonObject.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {

	    String tipo_inmueble,calle,zona;
        ImageView icar0,icar1,icar2,icar3,icar4;
		TextView tmascar,tcertificadonum;
        TextView tdireccion0,tdireccion1;
        HashMap<String,Boolean> mapa_true;

        /**
         * Feature icons for a home for sale. Every recarga method follows the same steps: read
         * each listed key as a boolean, keep the true ones, then show up to five icons plus an
         * overflow count.
         */
        public void recargaCaracteristicasViviendaVenta(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("exterior");
            caracteristicas.add("interior");
            caracteristicas.add("elevator");
            caracteristicas.add("balcony");
            caracteristicas.add("garden");
            caracteristicas.add("terrace");
            caracteristicas.add("swimming_pool");
            caracteristicas.add("storage");
            caracteristicas.add("has_garage");
            caracteristicas.add("luxury");
            caracteristicas.add("high_ceilings");
            caracteristicas.add("urbanization");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                // A key that is absent and a key holding JSON null both fall back to "false".
                // Boolean.valueOf then counts only the text "true", in any case, so a value such
                // as 1 or "yes" reads as false.
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
    			}
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
    		// The field is replaced on every call, so it holds only the true features of the most
    		// recent detail loaded.
    		mapa_true= new HashMap<String,Boolean>();
    		for (String key: mapa.keySet()){
                // Unboxing cannot fail, because Boolean.valueOf never returns null.
                boolean value= mapa.get(key);
                    if(value){
                        mapa_true.put(key, value);
                    }
            }
    		// Only five icon slots exist, so the overflow is shown as a count. For example, 8 true
    		// features give "+3".
    		if(mapa_true.size()>5){
    			tmascar.setVisibility(0);
    			tmascar.setText("+"+(mapa_true.size()-5));
    		}else{
    			tmascar.setVisibility(4);
    		}
    		// Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE. All slots are hidden first so
    		// icons from an earlier call do not stay on screen when fewer features are true now.
    		icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
    		ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
    		int cont=0;
    		// HashMap iteration order is not the order of the list above, so which five features
    		// get an icon is not fixed by that list.
    		for (String key: mapa_true.keySet()){
    			if(cont<5){
    		  		arr_imas.get(cont).setVisibility(0);
    		  			// getIdentifier returns 0 when no drawable named icon_<key>_off exists,
    		  			// and getDrawable(0) throws. Every key that can reach mapa_true therefore
    		  			// needs a matching drawable.
    		  			arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
    		  	}
    		  	cont++;
    		}
    	}
    	
        /**
         * Feature icons for a home to rent. The key list differs from the sale list; the steps are
         * the same.
         */
        public void recargaCaracteristicasViviendaAlquiler(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("exterior");
            caracteristicas.add("interior");
            caracteristicas.add("equiped");
            caracteristicas.add("elevator");
            caracteristicas.add("air_cooler");
            caracteristicas.add("heating");
            caracteristicas.add("kitchen_equiped");
            caracteristicas.add("pet_allowed");
            caracteristicas.add("balcony");
            caracteristicas.add("has_garage");
            caracteristicas.add("garden");
            caracteristicas.add("terrace");
            caracteristicas.add("swimming_pool");
            caracteristicas.add("storage");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){
                        mapa_true.put(key, value);
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }

        /**
         * Feature icons for commercial premises. bank_property and nave are renamed before the
         * icon lookup.
         */
        public void recargaCaracteristicasNave(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("nave");
            caracteristicas.add("local");
            caracteristicas.add("mall");
            caracteristicas.add("street_faced");
            caracteristicas.add("mid_floor");
            caracteristicas.add("underground");
            caracteristicas.add("transfer");
            caracteristicas.add("smoke_drain");
            caracteristicas.add("corner");
            caracteristicas.add("air_cooler");
            caracteristicas.add("heating");
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	// The renamed keys exist only to build the drawable name, giving icon_bank_off
                	// and icon_cnave_off instead of the raw JSON field names.
                	if(key.equals("bank_property")){
                        	mapa_true.put("bank", value);
                    	}else if (key.equals("nave")){
                        	mapa_true.put("cnave", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }

        /**
         * Feature icons for an office. Four keys are renamed to their drawable names.
         */
        public void recargaCaracteristicasOficina(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("exterior");
            caracteristicas.add("interior");
            caracteristicas.add("clear_view");
            caracteristicas.add("partitioned");
            caracteristicas.add("elevator");
            caracteristicas.add("air_cooler");
            caracteristicas.add("heating");
            caracteristicas.add("security");
            caracteristicas.add("has_garage");
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	// The JSON field names are mapped to drawable names here; security becomes
                	// security_cameras, the same icon the garage view uses.
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    }else if(key.equals("clear_view")){
                        mapa_true.put("diafana", value);

                    }else if(key.equals("partitioned")){
                        mapa_true.put("tabicada", value);
                    }else if(key.equals("security")){
                        mapa_true.put("security_cameras", value);
                    }else{
                        mapa_true.put(key, value);
                    }
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * Feature icons for a garage. Only bank_property is renamed.
         */
        public void recargaCaracteristicasGaraje(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("small_car");
            caracteristicas.add("big_car");
            caracteristicas.add("motorcycle");
            caracteristicas.add("elevator");
            caracteristicas.add("covered_park");
            caracteristicas.add("automatic_door");
            caracteristicas.add("security_cameras");
            caracteristicas.add("security_alarms");
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * A building has a single feature, so the overflow count can never show.
         */
        public void recargaCaracteristicasEdificio(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    }else{
                        mapa_true.put(key, value);
                    }
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * Land combines the boolean flags with the numeric urban_status field. Both urbanizable
         * and urbano can end up true at once.
         */
        public void recargaCaracteristicasTerreno(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("bank_property");
            caracteristicas.add("urbanizable");
            caracteristicas.add("nourbanizable");
            caracteristicas.add("urbano");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            // urban_status is read with toString(), so only an unquoted JSON number matches 0, 1
            // or 2; a JSON string would keep its quotes and add nothing. The entry is appended
            // after the flag loop, so in the map below it overwrites that key's false. For
            // example, urbanizable missing but urban_status 0 still shows the urbanizable icon.
            if(detalle.get("urban_status")!=null){
                String urb=detalle.get("urban_status").toString();
                if(urb.equals("0")){
                    res.add(new DTOcaracteristica("urbanizable",true));
                }else if(urb.equals("1")){
                    res.add(new DTOcaracteristica("nourbanizable",true));
                }else if(urb.equals("2")){
                    res.add(new DTOcaracteristica("urbano",true));
                }
            }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(0);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(4);
            }
            icar0.setVisibility(4);icar1.setVisibility(4);icar2.setVisibility(4);icar3.setVisibility(4);icar4.setVisibility(4);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(0);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
    	
    	/**
    	 * Puts the energy-certificate letter into tcertificadonum. It depends on tipo_inmueble
    	 * being set before the call.
    	 */
    	public void recargaCertificado(JsonObject detalle){
    		String energy_consumption="0";
    		// For a garaje the lookup is skipped and the label stays "-". For any other type the
    		// energy_consumption key must be present, or toString() is called on null.
    		if(!tipo_inmueble.equals("garaje") && !detalle.get("energy_consumption").toString().equals("null")){
    			energy_consumption=detalle.get("energy_consumption").getAsString();
    		}
    		String senergy="-";
    		// Codes 4 to 10 map in order to the letters A to G. The default "0" and any other
    		// value give "-".
    		if(energy_consumption.equals("4")){
    			senergy="A";
    		}else if(energy_consumption.equals("5")){
    			senergy="B";
    		}else if(energy_consumption.equals("6")){
    			senergy="C";
    		}else if(energy_consumption.equals("7")){
    			senergy="D";
    		}else if(energy_consumption.equals("8")){
    			senergy="E";
    		}else if(energy_consumption.equals("9")){
    			senergy="F";
    		}else if(energy_consumption.equals("10")){
    			senergy="G";
    		}
    		tcertificadonum.setText(senergy);
    	}
    	
        /**
         * Fills both address lines and centres the map from detalle.
         */
        public void recargaUbicacion(JsonObject detalle){
            String slat="0";
            // Each key read in this method must be present in detalle, because get() returns null
            // for a missing key and toString() on it throws. A JSON null only triggers the
            // fallback.
            if(!detalle.get("position_lat").toString().equals("null")){
                slat=detalle.get("position_lat").getAsString();
            }
            String slon="0";
            if(!detalle.get("position_long").toString().equals("null")){
                slon=detalle.get("position_long").getAsString();
            }
            String scalle="Direcci\u00f3n aproximada";
            // show_location is compared through toString(), so a numeric 2 hides the street and
            // shows the approximate-address text instead.
            if(!detalle.get("show_location").toString().equals("2") && !detalle.get("street_type").toString().equals("null")){
            	scalle=detalle.get("street_type").getAsString();
                // The street number is added only after a street name, so the number never appears
                // without a name.
                if(!detalle.get("street_name").toString().equals("null")){
                	scalle+=" "+detalle.get("street_name").getAsString();
                	if(!detalle.get("show_location").toString().equals("2") && !detalle.get("street_number").toString().equals("null")){
                		scalle+=" "+detalle.get("street_number").getAsString();
                	}
                }
            }
            String szona="Sin zona";
            if(!detalle.get("district").toString().equals("null")){
            	szona=detalle.get("district").getAsString();
            }
            // The postal code is put in front of the zone. For example, postal_code 12345 with no
            // district gives "12345 Sin zona".
            if(!detalle.get("postal_code").toString().equals("null")){
            	szona=detalle.get("postal_code").getAsString()+" "+szona;
            }
            // The address parts are kept in fields so they stay available after this call returns.
            calle=scalle;zona=szona;
            tdireccion0.setText(scalle);
            tdireccion1.setText(szona);
            // Missing coordinates default to "0", which places the map at 0,0. Text that is not a
            // number makes Double.valueOf throw.
            setUpMap(Double.valueOf(slat),Double.valueOf(slon));
		}

}
