/*
 * Defines a fixed set of point-of-interest category IDs and a per-city lookup table. The table
 * maps each ID's string key to its display resources, its map-marker bitmap and an optional list
 * of child IDs. init decodes the marker bitmaps once and then calls reload. reload builds
 * CATEGORY_RESOURCE_MAP from those bitmaps for the chosen city, and it can be called again later
 * to switch city while keeping the decoded bitmaps. All state is static and shared, so every
 * map-based getter depends on reload having run first. The static CategoryId arrays set the
 * top-level list and each parent's children in display order, and the getters signal unknown IDs
 * with WrongCategoryIdExeption.
 */
package com.calvero.city2go.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvero.city2go.R;
import com.calvero.city2go.exception.WrongCategoryIdExeption;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static, so the class works as one process-wide registry rather than as
 * per-object state.
 */
public class CategoryManager {
	/**
	 * No two constants share a number. The parents with child arrays use 100 to 200 in steps of
	 * 10, leaves use other values (including 245), and 900, 901 and 999 are set apart. C_NONE and
	 * C_ALL never get a map entry, so every guarded getter throws WrongCategoryIdExeption for
	 * them.
	 */
	public static final CategoryId C_NONE 							= new CategoryId(0);
	public static final CategoryId C_ACCOMMODATION 					= new CategoryId(100);
	public static final CategoryId C_ACCOMMODATION_BB 				= new CategoryId(1);
	public static final CategoryId C_ACCOMMODATION_CAMPING 			= new CategoryId(2);
	public static final CategoryId C_ACCOMMODATION_HOSTEL 			= new CategoryId(3);
	public static final CategoryId C_ACCOMMODATION_HOTEL 			= new CategoryId(4);
	public static final CategoryId C_ACCOMMODATION_PRIVATE 			= new CategoryId(5);
	public static final CategoryId C_ACCOMMODATION_SHELTER 			= new CategoryId(52);
	public static final CategoryId C_ACCOMMODATION_AGRITOURISM 		= new CategoryId(53);
	public static final CategoryId C_ATM 							= new CategoryId(6);
	public static final CategoryId C_CHILDREN 						= new CategoryId(110);
	public static final CategoryId C_CHILDREN_KINDERGARTEN 			= new CategoryId(7);
	public static final CategoryId C_CHILDREN_PLAYGROUNDS 			= new CategoryId(8);
	public static final CategoryId C_CHILDREN_SCHOOL 				= new CategoryId(9);
	public static final CategoryId C_CHURCHES 						= new CategoryId(10);
	public static final CategoryId C_CEMETERY 						= new CategoryId(11);
	public static final CategoryId C_ENTERTAINMENT 					= new CategoryId(120);
	public static final CategoryId C_ENTERTAINMENT_CINEMA 			= new CategoryId(12);
	public static final CategoryId C_ENTERTAINMENT_CONCERTS 		= new CategoryId(13);
	public static final CategoryId C_ENTERTAINMENT_DISCO 			= new CategoryId(14);
	public static final CategoryId C_ENTERTAINMENT_HOUSE_CULTURE 	= new CategoryId(15);
	public static final CategoryId C_ENTERTAINMENT_THEATRE 			= new CategoryId(16);
	public static final CategoryId C_ENTERTAINMENT_ART_GALLERY 		= new CategoryId(64);
	public static final CategoryId C_ENTERTAINMENT_CONCERT_HALLS 	= new CategoryId(63);
	/**
	 * C_EVENTS is a head category in CATEGORY, but its map entry has no child array, so
	 * getSubCategory returns null for it rather than a list.
	 */
	public static final CategoryId C_EVENTS 						= new CategoryId(43);
	public static final CategoryId C_GASTRONOMY 					= new CategoryId(130);
	public static final CategoryId C_GASTRONOMY_CAFE 				= new CategoryId(17);
	public static final CategoryId C_GASTRONOMY_FASTFOOD 			= new CategoryId(18);
	public static final CategoryId C_GASTRONOMY_PIZZERIA 			= new CategoryId(19);
	public static final CategoryId C_GASTRONOMY_PUB 				= new CategoryId(20);
	public static final CategoryId C_GASTRONOMY_RESTARUTION 		= new CategoryId(21);
	public static final CategoryId C_HEALTH 						= new CategoryId(140);
	public static final CategoryId C_HEALTH_CLINIC 					= new CategoryId(22);
	public static final CategoryId C_HEALTH_HOSPITALS 				= new CategoryId(23);
	public static final CategoryId C_HEALTH_PHARMACY 				= new CategoryId(24);
	public static final CategoryId C_INVESTOR 						= new CategoryId(150);
	public static final CategoryId C_INVESTMENT_LAND 				= new CategoryId(25);
	public static final CategoryId C_PROPERTY_FOR_SALE 				= new CategoryId(26);
	public static final CategoryId C_PROPERTY_FOR_RENT 				= new CategoryId(27);
	/**
	 * This ID is a child of C_INVESTOR even though its number lies above the parent range. The
	 * hierarchy comes only from the child arrays below, never from the numeric values.
	 */
	public static final CategoryId C_INVESTOR_RELATIONS 			= new CategoryId(245);
	public static final CategoryId C_OFFICE 						= new CategoryId(160);
	public static final CategoryId C_OFFICE_CITY 					= new CategoryId(28);
	public static final CategoryId C_OFFICE_OTHERS 					= new CategoryId(29);
	public static final CategoryId C_OFFICE_POST 					= new CategoryId(30);
	public static final CategoryId C_PARKING 						= new CategoryId(31);
	public static final CategoryId C_SHOPPING 						= new CategoryId(170);
	public static final CategoryId C_SHOPPING_CENTRES 				= new CategoryId(32);
	public static final CategoryId C_SHOPPING_GAS_STATIONS 			= new CategoryId(33);
	public static final CategoryId C_SHOPPING_MARKET 				= new CategoryId(34);
	public static final CategoryId C_SHOPPING_SHOPS 				= new CategoryId(35);
	public static final CategoryId C_SPORT 							= new CategoryId(180);
	public static final CategoryId C_SPORT_CLUBS 					= new CategoryId(36);
	public static final CategoryId C_SPORT_GYM 						= new CategoryId(37);
	public static final CategoryId C_SPORT_PLAYGROUNDS 				= new CategoryId(38);
	public static final CategoryId C_SPORT_POOLS_COURT 				= new CategoryId(39);
	public static final CategoryId C_SPORT_POOLS					= new CategoryId(66);
	public static final CategoryId C_SPORT_COURT					= new CategoryId(67);
	public static final CategoryId C_SPORT_FACILITIES			 	= new CategoryId(68);
	public static final CategoryId C_STREETS 						= new CategoryId(50);
	public static final CategoryId C_TRANSPORT 						= new CategoryId(190);
	public static final CategoryId C_TRANSPORT_AIRPORT 				= new CategoryId(54);
	public static final CategoryId C_TRANSPORT_BUS 					= new CategoryId(55);
	public static final CategoryId C_TRANSPORT_TAXI 				= new CategoryId(46);
	public static final CategoryId C_TRANSPORT_TRAIN 				= new CategoryId(56);
	public static final CategoryId C_TRANSPORT_TRAM 				= new CategoryId(57);
	public static final CategoryId C_TOURISM 						= new CategoryId(200);
	public static final CategoryId C_TOURISM_ABOUT 					= new CategoryId(58);
	public static final CategoryId C_TOURISM_ATTRACTION				= new CategoryId(40);
	public static final CategoryId C_TOURISM_MUSEUMS 				= new CategoryId(41);
	public static final CategoryId C_TOURISM_PARK 					= new CategoryId(42);
	public static final CategoryId C_TOURISM_TRACK 					= new CategoryId(47);
	public static final CategoryId C_TOURISM_OTHER 					= new CategoryId(51);
	public static final CategoryId C_BUSINESS_PARKS 				= new CategoryId(65);
	/**
	 * C_FAVOURITE and C_FAULT both get map entries. C_FAULT appears under C_OFFICE because it is
	 * listed in the OFFICE array.
	 */
	public static final CategoryId C_FAVOURITE						= new CategoryId(900);
	public static final CategoryId C_FAULT							= new CategoryId(901);
	/**
	 * No put in reload uses C_ALL, so lookups of it behave like any unknown ID.
	 */
	public static final CategoryId C_ALL							= new CategoryId(999);

	/**
	 * Decodes each marker drawable into a Bitmap once, stores it in a static field, and only then
	 * builds the category map for the given city. The order matters because reload reads the
	 * bitmap fields at the moment it constructs each Category. If reload ran before init, every
	 * entry would hold a null bitmap, and getMapMarkerBitmap would hand that null back.
	 * BitmapFactory.decodeResource also returns null when a resource cannot be decoded, and that
	 * null would be stored unchanged.
	 */
	public static void init(Context context, CityId city) {
		// One decoded bitmap is shared by many entries. For example, all three office leaves,
		// C_FAULT and C_OFFICE are built with mapOffice, so each drawable is decoded only once
		// however many categories use it.
		mapAccommodation = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_accomodation);
		mapChildren = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_children);
		mapEntertainment = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_entertainment);
		mapGastronomy = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_gastronomy);
		mapHealth = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_health);
		mapInvestor = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_investor);
		mapOffice = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_office);
		mapShopping = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_shopping);
		mapSport = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_sport);
		mapTransport = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_transport);
		mapTourism = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_turism);
		mapAtm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_atm);
		mapCemetery = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_cmentarty);
		mapEvents = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_events);
		mapStreets = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_streets);
		mapParking = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_parking);
		mapChurches = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_churches);
		// reload runs last so that the Category objects it creates capture the bitmaps decoded
		// just above.
		reload(city);
	}

	/**
	 * Rebuilds the whole category table for one city by creating a new HashMap rather than editing
	 * the old one. Any reference other code still holds to the previous map keeps the previous
	 * contents. Most entries are identical for every city; only C_STREETS, C_CHURCHES, C_OFFICE
	 * and C_TOURISM pick a city-specific drawable in the closing if-chain. Because it reads the
	 * static bitmap fields as they are now, it relies on init having run once. Later calls that
	 * switch city reuse those bitmaps without decoding again.
	 */
	public static void reload(CityId city) {

		// define category tree hierarchy:
		CATEGORY_RESOURCE_MAP = new HashMap<String, Category>();

		// Keys are the toMyString() form of each ID, so every getter must convert its argument the
		// same way to find an entry. Leaf entries pass null as the last constructor argument, and
		// getSubCategory and hasSubCategory read that null as "no children". A put with a key
		// already present replaces the earlier value, so for a repeated key the last put wins.
		CATEGORY_RESOURCE_MAP.put(
				C_OFFICE_CITY.toMyString(),
				new Category(R.string.c_office_city, R.drawable.office_city,
						R.drawable.section_offices, mapOffice, null));

		CATEGORY_RESOURCE_MAP.put(
				C_OFFICE_POST.toMyString(),
				new Category(R.string.c_office_post, R.drawable.office_post,
						R.drawable.section_offices, mapOffice, null));
		CATEGORY_RESOURCE_MAP.put(
				C_OFFICE_OTHERS.toMyString(),
				new Category(R.string.c_office_others, R.drawable.office_others,
						R.drawable.section_offices, mapOffice, null));
		// C_FAULT uses the office section drawable and office marker, matching its place in the
		// OFFICE child array.
		CATEGORY_RESOURCE_MAP.put(
				C_FAULT.toMyString(),
				new Category(R.string.c_fault, R.drawable.c_foult,
						R.drawable.section_offices, mapOffice, null));
		// Each accommodation leaf shares section_accomodation and mapAccommodation; only the name
		// and icon resources differ between them.
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_HOTEL.toMyString(),
				new Category(R.string.c_accommodation_hotel,
						R.drawable.accomodation_hotel,
						R.drawable.section_accomodation, mapAccommodation,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_HOSTEL.toMyString(),
				new Category(R.string.c_accommodation_hostel,
						R.drawable.accomodation_hostel,
						R.drawable.section_accomodation, mapAccommodation,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_BB.toMyString(),
				new Category(R.string.c_accommodation_bb,
						R.drawable.accomodation_bb,
						R.drawable.section_accomodation, mapAccommodation,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_CAMPING.toMyString(),
				new Category(R.string.c_accommodation_camping,
						R.drawable.accomodation_camping,
						R.drawable.section_accomodation, mapAccommodation,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_PRIVATE.toMyString(),
				new Category(R.string.c_accommodation_private,
						R.drawable.accomodation_private,
						R.drawable.section_accomodation, mapAccommodation,
						null));

		// Shelter and the next entry, agritourism, reuse the hotel icon and section. Only their
		// name resource tells them apart from the hotel entry.
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_SHELTER.toMyString(),
				new Category(R.string.c_accommodation_shelter,
						R.drawable.accomodation_hotel,R.drawable.section_accomodation, mapAccommodation,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ACCOMMODATION_AGRITOURISM.toMyString(),
				new Category(R.string.c_accommodation_agritourism,
						R.drawable.accomodation_hotel,
						R.drawable.section_accomodation, mapAccommodation,
						null));
		// Children entries all point at mapChildren, so on the map a playground, kindergarten and
		// school get the same marker.
		CATEGORY_RESOURCE_MAP.put(
				C_CHILDREN_PLAYGROUNDS.toMyString(),
				new Category(R.string.c_children_playgrounds,
						R.drawable.children_playgrounds,
						R.drawable.section_children, mapChildren, null));
		CATEGORY_RESOURCE_MAP.put(
				C_CHILDREN_KINDERGARTEN.toMyString(),
				new Category(R.string.c_children_kindergarten,
						R.drawable.children_kindergarten,
						R.drawable.section_children, mapChildren, null));
		CATEGORY_RESOURCE_MAP.put(
				C_CHILDREN_SCHOOL.toMyString(),
				new Category(R.string.c_children_school,
						R.drawable.children_school, R.drawable.section_children,
						mapChildren, null));
		// Entertainment leaves share section_entertainment and mapEntertainment. The favourites
		// head entry further down also reuses both.
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_CINEMA.toMyString(),
				new Category(R.string.c_entertainment_cinema,
						R.drawable.entertainment_cinema,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_THEATRE.toMyString(),
				new Category(R.string.c_entertainment_theatre,
						R.drawable.entertainment_thearer,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_HOUSE_CULTURE.toMyString(),
				new Category(R.string.c_entertainment_house_culture,
						R.drawable.entertainment_house_culture,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_DISCO.toMyString(),
				new Category(R.string.c_entertainment_disco,
						R.drawable.entertainment_disco,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_CONCERTS.toMyString(),
				new Category(R.string.c_entertainment_concerts,
						R.drawable.entertainment_concerts,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_ART_GALLERY.toMyString(),
				new Category(R.string.c_entertainment_art_gallery,
						R.drawable.entertainment_art_gallery,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT_CONCERT_HALLS.toMyString(),
				new Category(R.string.c_entertainment_concerts_hals,
						R.drawable.entertainment_concerts_hals,
						R.drawable.section_entertainment, mapEntertainment,
						null));
		// The five gastronomy leaves here are exactly the IDs listed in the GASTRONOMY array, in a
		// different order. Display order follows the array, not this insertion order, since a
		// HashMap keeps none.
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY_RESTARUTION.toMyString(),
				new Category(R.string.c_gastronomy_restoration,
						R.drawable.gastronomy_restarution,
						R.drawable.section_gastronomy, mapGastronomy, null));
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY_FASTFOOD.toMyString(),
				new Category(R.string.c_gastronomy_fastfood,
						R.drawable.gastronomy_fastfood,
						R.drawable.section_gastronomy, mapGastronomy, null));
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY_PIZZERIA.toMyString(),
				new Category(R.string.c_gastronomy_pizzeria,
						R.drawable.gastronomy_pizzeria,
						R.drawable.section_gastronomy, mapGastronomy, null));
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY_PUB.toMyString(),
				new Category(R.string.c_gastronomy_pub,
						R.drawable.gastronomy_pub,
						R.drawable.section_gastronomy, mapGastronomy, null));
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY_CAFE.toMyString(),
				new Category(R.string.c_gastronomy_cafe,
						R.drawable.gastronomy_cafe,
						R.drawable.section_gastronomy, mapGastronomy, null));
		CATEGORY_RESOURCE_MAP.put(
				C_INVESTMENT_LAND.toMyString(),
				new Category(R.string.c_investor_investment_land,
						R.drawable.investor_investment_land,
						R.drawable.section_invest, mapInvestor, null));
		// Business parks reuse the investment-land icon. The ID appears among the investor
		// children because it is listed in the INVESTOR array.
		CATEGORY_RESOURCE_MAP.put(
				C_BUSINESS_PARKS.toMyString(),
				new Category(R.string.c_investor_business_parks,
						R.drawable.investor_investment_land,
						R.drawable.section_invest, mapInvestor, null));
		CATEGORY_RESOURCE_MAP.put(
				C_PROPERTY_FOR_SALE.toMyString(),
				new Category(R.string.c_investor_property_for_sale,
						R.drawable.investor_property_for_sale,
						R.drawable.section_invest, mapInvestor, null));
		CATEGORY_RESOURCE_MAP.put(
				C_PROPERTY_FOR_RENT.toMyString(),
				new Category(R.string.c_investor_property_for_rent,
						R.drawable.investor_property_for_rent,
						R.drawable.section_invest, mapInvestor, null));
		// Investor relations keeps its own icon, while sharing the investor section drawable and
		// marker with the other investor leaves.
		CATEGORY_RESOURCE_MAP.put(
				C_INVESTOR_RELATIONS.toMyString(),
				new Category(R.string.c_investor_relations,
						R.drawable.investor_relations, R.drawable.section_invest,
						mapInvestor, null));
		// Health leaves share section_health and mapHealth; for each lookup the map key is the
		// only thing that distinguishes them.
		CATEGORY_RESOURCE_MAP.put(
				C_HEALTH_CLINIC.toMyString(),
				new Category(R.string.c_health_clinic,
						R.drawable.health_clinic, R.drawable.section_health,
						mapHealth, null));
		CATEGORY_RESOURCE_MAP.put(
				C_HEALTH_HOSPITALS.toMyString(),
				new Category(R.string.c_health_hospitals,
						R.drawable.health_hospitals, R.drawable.section_health,
						mapHealth, null));
		CATEGORY_RESOURCE_MAP.put(
				C_HEALTH_PHARMACY.toMyString(),
				new Category(R.string.c_health_pharmacy,
						R.drawable.health_pharmacy, R.drawable.section_health,
						mapHealth, null));
		// Shopping leaves, including gas stations, share mapShopping, so a gas station and a
		// market show the same marker.
		CATEGORY_RESOURCE_MAP.put(
				C_SHOPPING_SHOPS.toMyString(),
				new Category(R.string.c_shopping_shops,
						R.drawable.shopping_shops, R.drawable.section_shopping,
						mapShopping, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SHOPPING_CENTRES.toMyString(),
				new Category(R.string.c_shopping_centre,
						R.drawable.shopping_centers, R.drawable.section_shopping,
						mapShopping, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SHOPPING_MARKET.toMyString(),
				new Category(R.string.c_shopping_market,
						R.drawable.shopping_market, R.drawable.section_shopping,
						mapShopping, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SHOPPING_GAS_STATIONS.toMyString(),
				new Category(R.string.c_shopping_gas_stations,
						R.drawable.shopping_gas_stations,
						R.drawable.section_shopping, mapShopping, null));
		// The combined pools-and-court entry and the pools-only entry below share the
		// sport_pools_court icon.
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_POOLS_COURT.toMyString(),
				new Category(R.string.c_sport_pools_court,
						R.drawable.sport_pools_court, R.drawable.section_sport,
						mapSport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_POOLS.toMyString(),
				new Category(R.string.c_sport_pools,
						R.drawable.sport_pools_court, R.drawable.section_sport,
						mapSport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_PLAYGROUNDS.toMyString(),
				new Category(R.string.c_sport_playgrounds,
						R.drawable.sport_playgrounds, R.drawable.section_sport,
						mapSport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_GYM.toMyString(),
				new Category(R.string.c_sport_gym, R.drawable.sport_gym,
						R.drawable.section_sport, mapSport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_CLUBS.toMyString(),
				new Category(R.string.c_sport_clubs, R.drawable.sport_clubs,
						R.drawable.section_sport, mapSport, null));
		// The court entry reuses the clubs icon. C_SPORT_COURT and C_SPORT_CLUBS differ only in
		// their name resource.
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_COURT.toMyString(),
				new Category(R.string.c_sport_court, R.drawable.sport_clubs,
						R.drawable.section_sport, mapSport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT_FACILITIES.toMyString(),
				new Category(R.string.c_sport_facilities,
						R.drawable.sport_facilities, R.drawable.section_sport,
						mapSport, null));
		// Transport leaves share mapTransport and section_transport. Taxi has a number outside the
		// 54–57 range of the others, which has no effect on lookups.
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT_BUS.toMyString(),
				new Category(R.string.c_transport_bus,
						R.drawable.transport_bus, R.drawable.section_transport,
						mapTransport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT_TRAM.toMyString(),
				new Category(R.string.c_transport_tram,
						R.drawable.transport_tram, R.drawable.section_transport,
						mapTransport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT_TRAIN.toMyString(),
				new Category(R.string.c_transport_train,
						R.drawable.transport_train, R.drawable.section_transport,
						mapTransport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT_TAXI.toMyString(),
				new Category(R.string.c_transport_taxi,
						R.drawable.transport_taxi, R.drawable.section_transport,
						mapTransport, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT_AIRPORT.toMyString(),
				new Category(R.string.c_transport_airport,
						R.drawable.transport_airport, R.drawable.section_transport,
						mapTransport, null));
		// The about entry's icon is reused by C_TOURISM_OTHER below.
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_ABOUT.toMyString(),
				new Category(R.string.c_tourism_about, R.drawable.turism_about,
						R.drawable.section_turism, mapTourism, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_ATTRACTION.toMyString(),
				new Category(R.string.c_tourism_attraction,
						R.drawable.turism_atraction, R.drawable.section_turism,
						mapTourism, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_TRACK.toMyString(),
				new Category(R.string.c_tourism_track, R.drawable.turism_route,
						R.drawable.section_turism, mapTourism, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_PARK.toMyString(),
				new Category(R.string.c_tourism_park, R.drawable.turism_park,
						R.drawable.section_turism, mapTourism, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_MUSEUMS.toMyString(),
				new Category(R.string.c_tourism_museums,
						R.drawable.turism_museums, R.drawable.section_turism,
						mapTourism, null));
		CATEGORY_RESOURCE_MAP.put(
				C_TOURISM_OTHER.toMyString(),
				new Category(R.string.c_tourism_other,
						R.drawable.turism_about, R.drawable.section_turism,
						mapTourism, null));
		// The events entry uses a grid_item drawable like the head entries further down, and
		// passes null for children, matching its place as a childless item in CATEGORY.
		CATEGORY_RESOURCE_MAP.put(
				C_EVENTS.toMyString(),
				new Category(R.string.c_events, R.drawable.grid_item_events,
						R.drawable.section_events, mapEvents, null));
		
		// main category
		CATEGORY_RESOURCE_MAP.put(
				C_GASTRONOMY.toMyString(),
				new Category(R.string.c_gastronomy,
						R.drawable.grid_item_gastronomy,
						R.drawable.section_gastronomy, mapGastronomy, GASTRONOMY));
		// Parent entries pass one of the static child arrays as the last argument. Those arrays
		// are built during class initialization, which finishes before any static method can run,
		// so they are already non-null here.
		CATEGORY_RESOURCE_MAP
				.put(C_ACCOMMODATION.toMyString(),
				new Category(R.string.c_accommodation,
						R.drawable.grid_item_accommodation,
						R.drawable.section_accomodation, mapAccommodation,
						ACCOMMODATION));
		CATEGORY_RESOURCE_MAP.put(
				C_TRANSPORT.toMyString(),
				new Category(R.string.c_transport,
						R.drawable.grid_item_transport,
						R.drawable.section_transport, mapTransport, TRANSPORT));
		CATEGORY_RESOURCE_MAP.put(
				C_ENTERTAINMENT.toMyString(),
				new Category(R.string.c_entertainment,
						R.drawable.grid_item_entertainment,
						R.drawable.section_entertainment, mapEntertainment,
						ENTERTAINMENT));
		CATEGORY_RESOURCE_MAP.put(
				C_SHOPPING.toMyString(),
				new Category(R.string.c_shopping,
						R.drawable.grid_item_shopping,
						R.drawable.section_shopping, mapShopping, SHOPPING));
		// Each parent in this block pairs its grid drawable with the same section drawable and
		// marker bitmap that its own leaf entries use.
		CATEGORY_RESOURCE_MAP.put(
				C_CHILDREN.toMyString(),
				new Category(R.string.c_children, R.drawable.grid_item_children,
						R.drawable.section_children, mapChildren, CHILDREN));
		CATEGORY_RESOURCE_MAP.put(
				C_HEALTH.toMyString(),
				new Category(R.string.c_health, R.drawable.grid_item_health,
						R.drawable.section_health, mapHealth, HEALTH));
		CATEGORY_RESOURCE_MAP.put(
				C_INVESTOR.toMyString(),
				new Category(R.string.c_investor, R.drawable.grid_item_invest,
						R.drawable.section_invest, mapInvestor, INVESTOR));
		CATEGORY_RESOURCE_MAP.put(
				C_SPORT.toMyString(),
				new Category(R.string.c_sport, R.drawable.grid_item_sport,
						R.drawable.section_sport, mapSport, SPORT));
		// Parking, cemetery and ATM are head categories without children, so getSubCategory
		// returns null for them rather than throwing.
		CATEGORY_RESOURCE_MAP.put(
				C_PARKING.toMyString(),
				new Category(R.string.c_parking, R.drawable.grid_item_parking,
						R.drawable.section_parking, mapParking, null));
		CATEGORY_RESOURCE_MAP.put(
				C_CEMETERY.toMyString(),
				new Category(R.string.c_cemetery,
						R.drawable.grid_item_cmentary,
						R.drawable.section_cmentarty, mapCemetery, null));
		CATEGORY_RESOURCE_MAP.put(
				C_ATM.toMyString(),
				new Category(R.string.c_atm, R.drawable.grid_item_atm,
						R.drawable.section_atm, mapAtm, null));
		// Favourites borrow the entertainment section drawable and marker bitmap instead of having
		// their own.
		CATEGORY_RESOURCE_MAP.put(
				C_FAVOURITE.toMyString(),
				new Category(R.string.c_favourite,
						R.drawable.grid_item_favourite,
						R.drawable.section_entertainment, mapEntertainment, null));
		
		// CityId.compareTo returns a boolean here, and the first matching branch wins; any other
		// city falls through to the final else with the generic drawables. Every branch puts the
		// same four keys, so the set of keys is the same for every city and only the drawables
		// differ. For example, with PSZCZYNA, C_OFFICE maps to grid_item_offices_p with the OFFICE
		// array as its children.
		if (city.compareTo(CityId.RADZIONKOW)) {
			CATEGORY_RESOURCE_MAP.put(
					C_STREETS.toMyString(),
					new Category(R.string.c_streets,
							R.drawable.grid_item_streets_r,R.drawable.section_streets, mapStreets, null));
			// Only this branch uses a city-specific churches drawable. The PSZCZYNA, BIAŁYSTOK and
			// default branches all use grid_item_churches.
			CATEGORY_RESOURCE_MAP.put(
					C_CHURCHES.toMyString(),
					new Category(R.string.c_churches,
							R.drawable.grid_item_churches_r,R.drawable.section_curches, mapChurches, null));
			// C_OFFICE and C_TOURISM are head categories with children, so each branch must put
			// them. Without these puts, getSubCategory would throw for IDs that CATEGORY lists as
			// head entries.
			CATEGORY_RESOURCE_MAP.put(
					C_OFFICE.toMyString(),
					new Category(R.string.c_office, R.drawable.grid_item_offices_r,
							R.drawable.section_offices, mapOffice, OFFICE));
			// This branch's tourism tile is the same grid_item_turism drawable used by the default
			// branch.
			CATEGORY_RESOURCE_MAP.put(
					C_TOURISM.toMyString(),
					new Category(R.string.c_tourism, R.drawable.grid_item_turism,
							R.drawable.section_turism, mapTourism, TOURISM));

		} else if (city.compareTo(CityId.PSZCZYNA)) {
			// PSZCZYNA swaps in its own streets, offices and tourism drawables and keeps the
			// generic churches drawable.
			CATEGORY_RESOURCE_MAP.put(
					C_STREETS.toMyString(),
					new Category(R.string.c_streets,
							R.drawable.grid_item_streets_p,R.drawable.section_streets, mapStreets, null));
			CATEGORY_RESOURCE_MAP.put(
					C_CHURCHES.toMyString(),
					new Category(R.string.c_churches,
							R.drawable.grid_item_churches,R.drawable.section_curches, mapChurches, null));
			CATEGORY_RESOURCE_MAP.put(
					C_OFFICE.toMyString(),
					new Category(R.string.c_office, R.drawable.grid_item_offices_p,
							R.drawable.section_offices, mapOffice, OFFICE));
			CATEGORY_RESOURCE_MAP.put(
					C_TOURISM.toMyString(),
					new Category(R.string.c_tourism,
							R.drawable.grid_item_turism_p,
							R.drawable.section_turism, mapTourism, TOURISM));
		} else if (city.compareTo(CityId.BIAŁYSTOK)) {

			// BIAŁYSTOK follows the same pattern as PSZCZYNA, using the _b variants for streets,
			// offices and tourism.
			CATEGORY_RESOURCE_MAP.put(
					C_STREETS.toMyString(),
					new Category(R.string.c_streets,
							R.drawable.grid_item_streets_b,R.drawable.section_streets, mapStreets, null));
			CATEGORY_RESOURCE_MAP.put(
					C_CHURCHES.toMyString(),
					new Category(R.string.c_churches,
							R.drawable.grid_item_churches,R.drawable.section_curches, mapChurches, null));
			CATEGORY_RESOURCE_MAP.put(
					C_OFFICE.toMyString(),
					new Category(R.string.c_office,
							R.drawable.grid_item_offices_b,
							R.drawable.section_offices, mapOffice, OFFICE));
			CATEGORY_RESOURCE_MAP.put(
					C_TOURISM.toMyString(),
					new Category(R.string.c_tourism,
							R.drawable.grid_item_turism_b,
							R.drawable.section_turism, mapTourism, TOURISM));

		} else {
			// The default branch covers every city not matched above, using the unsuffixed
			// drawables.
			CATEGORY_RESOURCE_MAP.put(
					C_STREETS.toMyString(),
					new Category(R.string.c_streets, R.drawable.grid_item_streets,R.drawable.section_streets, mapStreets, null));
			CATEGORY_RESOURCE_MAP.put(
					C_CHURCHES.toMyString(),
					new Category(R.string.c_churches, R.drawable.grid_item_churches,R.drawable.section_curches, mapChurches, null));
			CATEGORY_RESOURCE_MAP.put(
					C_OFFICE.toMyString(),
					new Category(R.string.c_office, R.drawable.grid_item_offices,
							R.drawable.section_offices, mapOffice, OFFICE));
			CATEGORY_RESOURCE_MAP.put(
					C_TOURISM.toMyString(),
					new Category(R.string.c_tourism, R.drawable.grid_item_turism,
							R.drawable.section_turism, mapTourism, TOURISM));
		}

	}

	// category map structure
	public static Map<String, Category> CATEGORY_RESOURCE_MAP = null;
	
	/**
	 * These null initializers run once, during class initialization, before init can be called, so
	 * they never undo init's assignments. Each field stays null until init decodes it, and each is
	 * reassigned on every init call.
	 */
	public static Bitmap mapAccommodation = null;
	public static Bitmap mapChildren = null;
	public static Bitmap mapEntertainment = null;
	public static Bitmap mapGastronomy = null;
	public static Bitmap mapHealth = null;
	public static Bitmap mapInvestor = null;
	public static Bitmap mapOffice = null;
	public static Bitmap mapShopping = null;
	public static Bitmap mapSport = null;
	public static Bitmap mapTransport = null;
	public static Bitmap mapTourism = null;
	public static Bitmap mapAtm = null;
	public static Bitmap mapCemetery = null;
	public static Bitmap mapEvents = null;
	public static Bitmap mapStreets = null;
	public static Bitmap mapParking = null;
	public static Bitmap mapChurches = null;

	/**
	 * Each child array lists one parent's children in display order. getSubCategory copies the
	 * array in this order, and hasSubCategory scans it. The arrays are static fields set in
	 * textual order during class initialization, after the C_ constants declared above them, so
	 * none of their elements is null.
	 */
	public static final CategoryId[] OFFICE = { CategoryManager.C_OFFICE_CITY,
			CategoryManager.C_OFFICE_POST, CategoryManager.C_OFFICE_OTHERS,
			CategoryManager.C_FAULT};
	/**
	 * Only the IDs listed here are reported as accommodation children. A leaf with a map entry but
	 * absent from this array still resolves in the getters, but is not returned by
	 * getSubCategory(C_ACCOMMODATION).
	 */
	public static final CategoryId[] ACCOMMODATION = {
			CategoryManager.C_ACCOMMODATION_HOTEL,
			CategoryManager.C_ACCOMMODATION_HOSTEL,
			CategoryManager.C_ACCOMMODATION_BB,
			CategoryManager.C_ACCOMMODATION_PRIVATE,
			CategoryManager.C_ACCOMMODATION_SHELTER,
			CategoryManager.C_ACCOMMODATION_AGRITOURISM};
	public static final CategoryId[] CHILDREN = {
			CategoryManager.C_CHILDREN_PLAYGROUNDS,
			CategoryManager.C_CHILDREN_KINDERGARTEN,
			CategoryManager.C_CHILDREN_SCHOOL};
	public static final CategoryId[] ENTERTAINMENT = {
			CategoryManager.C_ENTERTAINMENT_CINEMA,
			CategoryManager.C_ENTERTAINMENT_THEATRE,
			CategoryManager.C_ENTERTAINMENT_HOUSE_CULTURE,
			CategoryManager.C_ENTERTAINMENT_DISCO,
			CategoryManager.C_ENTERTAINMENT_ART_GALLERY,
			CategoryManager.C_ENTERTAINMENT_CONCERT_HALLS,
			CategoryManager.C_ENTERTAINMENT_CONCERTS };
	public static final CategoryId[] GASTRONOMY = {
			CategoryManager.C_GASTRONOMY_RESTARUTION,
			CategoryManager.C_GASTRONOMY_FASTFOOD,
			CategoryManager.C_GASTRONOMY_PIZZERIA,
			CategoryManager.C_GASTRONOMY_PUB, CategoryManager.C_GASTRONOMY_CAFE };
	public static final CategoryId[] INVESTOR = {
			CategoryManager.C_INVESTMENT_LAND,
			CategoryManager.C_PROPERTY_FOR_SALE,CategoryManager.C_PROPERTY_FOR_RENT,
			CategoryManager.C_BUSINESS_PARKS,
			CategoryManager.C_INVESTOR_RELATIONS };
	public static final CategoryId[] HEALTH = {
			CategoryManager.C_HEALTH_CLINIC, CategoryManager.C_HEALTH_HOSPITALS,
			CategoryManager.C_HEALTH_PHARMACY };
	public static final CategoryId[] SHOPPING = {
			CategoryManager.C_SHOPPING_SHOPS, CategoryManager.C_SHOPPING_CENTRES,
			CategoryManager.C_SHOPPING_MARKET,
			CategoryManager.C_SHOPPING_GAS_STATIONS };
	/**
	 * Order matters for display: the combined pools-and-court entry comes first, ahead of the
	 * separate court and pools entries.
	 */
	public static final CategoryId[] SPORT = {
			CategoryManager.C_SPORT_POOLS_COURT,CategoryManager.C_SPORT_COURT,
			CategoryManager.C_SPORT_POOLS, CategoryManager.C_SPORT_GYM,
			CategoryManager.C_SPORT_FACILITIES, CategoryManager.C_SPORT_CLUBS };
	public static final CategoryId[] TRANSPORT = {
			CategoryManager.C_TRANSPORT_BUS, CategoryManager.C_TRANSPORT_TRAM,
			CategoryManager.C_TRANSPORT_TRAIN, CategoryManager.C_TRANSPORT_AIRPORT,
			CategoryManager.C_TRANSPORT_TAXI};
	public static final CategoryId[] TOURISM = {
			CategoryManager.C_TOURISM_ABOUT,CategoryManager.C_TOURISM_ATTRACTION,
			CategoryManager.C_TOURISM_TRACK, CategoryManager.C_TOURISM_PARK,
			CategoryManager.C_TOURISM_MUSEUMS, CategoryManager.C_TOURISM_OTHER};
	
	/**
	 * Lists the 18 head IDs in display order, with events and favourites first. isMain and
	 * getHeadCategory read only this array and never the map, so they work even before reload has
	 * run.
	 */
	public static final CategoryId[] CATEGORY = { CategoryManager.C_EVENTS,
			CategoryManager.C_FAVOURITE, CategoryManager.C_ENTERTAINMENT,
			CategoryManager.C_GASTRONOMY, CategoryManager.C_ACCOMMODATION,
			CategoryManager.C_TRANSPORT, CategoryManager.C_SHOPPING,
			CategoryManager.C_CHILDREN, CategoryManager.C_HEALTH,
			CategoryManager.C_OFFICE, CategoryManager.C_INVESTOR,
			CategoryManager.C_TOURISM, CategoryManager.C_SPORT,
			CategoryManager.C_PARKING, CategoryManager.C_STREETS,
			CategoryManager.C_CHURCHES, CategoryManager.C_CEMETERY,
			CategoryManager.C_ATM };

	/**
	 * Returns a fresh Vector holding a copy of CATEGORY's elements on every call. A caller can add
	 * or remove items without changing the array or the list another caller received.
	 */
	public static Vector<CategoryId> getHeadCategory() {
		return new Vector<CategoryId>(Arrays.asList(CATEGORY));
	}
	
	/**
	 * Scans the head array with CategoryId.compareTo and stops at the first match. For example,
	 * C_PARKING gives true, while C_TRANSPORT_BUS gives false because children appear only in the
	 * child arrays, not in CATEGORY. The map is not consulted.
	 */
	public static boolean isMain(CategoryId category) {
		boolean ret=false;
		for(CategoryId c:CATEGORY) {
			if(c.compareTo(category)) {
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Has three outcomes. An ID with no map entry throws WrongCategoryIdExeption. An entry without
	 * children, whether a leaf or a head like C_PARKING, gives null. A parent gives a new Vector
	 * copy of its child array; for example, C_HEALTH yields clinic, hospitals and pharmacy in that
	 * order. Callers must handle both the exception and null. While the map is still null, the
	 * call throws NullPointerException instead.
	 */
	public static Vector<CategoryId> getSubCategory(CategoryId category)
			throws WrongCategoryIdExeption {
		// The containsKey check means the later get calls with the same key cannot return null,
		// because reload stores only non-null Category objects.
		if (!CATEGORY_RESOURCE_MAP.containsKey(category.toMyString())) {
			throw new WrongCategoryIdExeption();
		} else
			return CATEGORY_RESOURCE_MAP.get(category.toMyString())
					.getSubCategory() != null ? new Vector<CategoryId>(
					Arrays.asList(CATEGORY_RESOURCE_MAP.get(category
							.toMyString()).getSubCategory())) : null;
	}

	/**
	 * Answers whether subCategory is listed in category's child array. For example, (C_OFFICE,
	 * C_FAULT) gives true, (C_OFFICE, C_ATM) gives false, and any childless category gives false.
	 * There is no containsKey guard here: for an ID without an entry, get returns null and the
	 * chained getSubCategory call throws NullPointerException rather than WrongCategoryIdExeption.
	 */
	public static boolean hasSubCategory(CategoryId category,
			CategoryId subCategory) {

		CategoryId[] link = CATEGORY_RESOURCE_MAP.get(category.toMyString())
				.getSubCategory();

		// A null child array marks a childless entry, so the loop is skipped and the method falls
		// through to false.
		if (link != null) {
			for (CategoryId test : link) {
				if (test.compareTo(subCategory)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Uses the same guard as the other getters: unknown keys throw WrongCategoryIdExeption, and
	 * known keys return the string resource given to that entry's Category in reload.
	 */
	public static int getCategoryNameRes(CategoryId category)
			throws WrongCategoryIdExeption {
		if (!CATEGORY_RESOURCE_MAP.containsKey(category.toMyString())) {
			throw new WrongCategoryIdExeption();
		} else
			return CATEGORY_RESOURCE_MAP.get(category.toMyString()).getNameRes();
	}
	
	/**
	 * Returns the icon drawable set in reload. For head categories this is a grid_item drawable,
	 * and for C_STREETS, C_CHURCHES, C_OFFICE and C_TOURISM it depends on the city passed to the
	 * last reload.
	 */
	public static int getCategoryImageRes(CategoryId category)
			throws WrongCategoryIdExeption {
		if (!CATEGORY_RESOURCE_MAP.containsKey(category.toMyString())) {
			throw new WrongCategoryIdExeption();
		} else
			return CATEGORY_RESOURCE_MAP.get(category.toMyString())
					.getImageRes();
	}
	
	/**
	 * Returns the section drawable, which is shared within a group. For example, every gastronomy
	 * leaf and C_GASTRONOMY itself give section_gastronomy.
	 */
	public static int getCategorySeparatorRes(CategoryId category)
			throws WrongCategoryIdExeption {
		if (!CATEGORY_RESOURCE_MAP.containsKey(category.toMyString())) {
			throw new WrongCategoryIdExeption();
		} else
			return CATEGORY_RESOURCE_MAP.get(category.toMyString())
					.getSepRes();
	}
	
	/**
	 * Returns the marker bitmap captured when reload built the entry, so entries built with the
	 * same field share it; for example, every gastronomy entry was built with mapGastronomy. The
	 * result is null if init had not decoded that bitmap before reload ran.
	 */
	public static Bitmap getMapMarkerBitmap(CategoryId category)
			throws WrongCategoryIdExeption {
		if (!CATEGORY_RESOURCE_MAP.containsKey(category.toMyString())) {
			throw new WrongCategoryIdExeption();
		} else
			return CATEGORY_RESOURCE_MAP.get(category.toMyString())
					.getMapBitmap();
	}
}
